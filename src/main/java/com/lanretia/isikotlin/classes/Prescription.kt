/*
 * Immutable prescription record with name, id, corset details, date and hours, all stored as
 * strings.
 */
package com.lanretia.isikotlin.classes

class Prescription (

   val name: String,

   val surname: String,

   val comunePersonId: String,

   val prescriptedCorset: String,

   val prescriptedCorsetType: String,

   val date: String,

   val dailyCorsetHours: String,

   val holidayCorsetDays: String,

   val holidayCorsetHours: String

)
