/*
 * Shared list of Braces, empty at start; as a var it can be edited in place or replaced.
 */
package com.lanretia.isikotlin.classes

public var globalBraces: MutableList<Braces> = arrayOf<Braces>().toMutableList()
