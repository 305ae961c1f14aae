/*
 * Holds one patient record in which only age can be reassigned after construction.
 */
package com.lanretia.isikotlin.classes

class FindPatient (
    val id: String,
    val surname: String,
    val name: String,
    val city: String,
    val bornDate: String,
    var age: String,
    val language: String
)

var globalFindPatient = mutableListOf<FindPatient>()
