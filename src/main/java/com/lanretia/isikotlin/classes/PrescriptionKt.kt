/*
 * Shared top-level prescription; its fields are read-only, so changing it means assigning a new
 * Prescription.
 */
package com.lanretia.isikotlin.classes

var globalPrescription: Prescription = Prescription(
    name = "",
    surname = "",
    comunePersonId = "",
    prescriptedCorset = "",
    prescriptedCorsetType = "",
    date = "",
    dailyCorsetHours = "",
    holidayCorsetDays = "",
    holidayCorsetHours = ""
)
