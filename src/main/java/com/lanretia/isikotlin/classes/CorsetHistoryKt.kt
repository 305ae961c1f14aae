/*
 * Shared list of CorsetHistory entries, empty at start; as a var it can be edited or replaced.
 */
package com.lanretia.isikotlin.classes

public var globalCorsetHistory: MutableList<CorsetHistory> = mutableListOf<CorsetHistory>()
