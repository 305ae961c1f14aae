package com.lanretia.isikotlin.classes

/**
 * Only id, appUserId, both tokens, comuneWorkerId, operatorName, lanretia and macchina can be
 * reassigned.
 */
class User(var id: String,var appUserId: String,val freeUsername:String, val name:String, val surname: String,
           var publicToken: String, var privateToken: String, val comunePersonId: String, var comuneWorkerId: String,
           var operatorName:String, val operatorSurname: String, val typology: String, val typo: String, val appfps: String, var lanretia:String, var macchina: String, val ios: String) {

}
