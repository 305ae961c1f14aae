/*
 * One shared, initially empty list of StopWatch entries; reference fixed, contents mutable.
 */
package com.lanretia.isikotlin.classes

val globalStopWatch= mutableListOf<StopWatch>()
