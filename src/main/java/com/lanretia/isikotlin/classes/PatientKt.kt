/*
 * Shared top-level patient; every field starts empty and can be overwritten.
 */
package com.lanretia.isikotlin.classes

var globalPatient: Patient = Patient(
    appUserId = "",
    comunePersonId = "",
    nameSurname = "",
    privateToken = "",
    publicToken = ""
)
