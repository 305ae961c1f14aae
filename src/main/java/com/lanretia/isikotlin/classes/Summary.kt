/*
 * Holds one summary record as twenty-six String properties, all stored as text even where they
 * hold ages, indexes or dates. Only patientName, username and password can be reassigned after
 * construction. As a plain class, two instances with equal fields still differ under ==.
 */
package com.lanretia.isikotlin.classes

class Summary(
    val id:String,val ageToday:String,val visitIndex:String,val treatmentIndex:String,val testIndex:String,
    val lastVisitDate:String,val docName:String,val docSurname: String,val lastVisitOffice:String,
    val lastVisitWhichCorset: String,
    val lastVisitCorsetTime:String,val lastVisitDiagnosis:String,val lastTreatmentDate:String,
    val therapistName:String,val therapistSurname:String,val lastTreatmentOffice:String,val lastTestDate:String,
    val protocol:String,var patientName:String,val patientSurname:String, val docPassword:String, val mobile:String,val mail:String,
    val parentMail:String, var username:String, var password:String) {

}
