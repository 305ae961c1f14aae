/*
 * Shared list of BracesMeasures, empty at start; as a var it can be edited or replaced.
 */
package com.lanretia.isikotlin.classes

public var globalBracesMeasures: MutableList<BracesMeasures> = mutableListOf<BracesMeasures>()
