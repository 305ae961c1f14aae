/*
 * Shared list of SurveyClass entries; as a var, the whole list can be replaced.
 */
package com.lanretia.isikotlin.classes

var globalSurvey = mutableListOf<SurveyClass>()
