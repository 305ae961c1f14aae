/*
 * Mutable holder for a patient's ids, name and two tokens.
 */
package com.lanretia.isikotlin.classes

class Patient (

    var appUserId: String,

    var comunePersonId: String,

    var nameSurname: String,

    var privateToken: String,

    var publicToken: String

)
