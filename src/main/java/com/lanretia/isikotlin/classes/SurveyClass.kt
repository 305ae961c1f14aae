/*
 * Holds one survey row in seventeen read-only properties: operator is an Int, while every other
 * property, including the nine vote slots, is a String.
 */
package com.lanretia.isikotlin.classes

class SurveyClass (val key: String,val operator:Int, val pollId:String,val pollStatus:String,
                   val options:String,val numbers:String,val vote:String,val totVotes:String,val vote1:String,val vote2:String,
                   val vote3:String,val vote4:String,val vote5:String,val vote6:String,val vote7:String,val vote8:String, val vote9:String) { }
