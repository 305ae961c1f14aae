/*
 * Shared flags, all false at start, plus two separate User objects filled with empty strings.
 */
package com.lanretia.isikotlin.classes

var free : Boolean = false
var operator = false
var userLogged = false
var globalUser: User = User("", "","", "","","","","","","","","","","","","","")
var backupUser: User = User("", "","", "","","","","","","","","","","","","","")
