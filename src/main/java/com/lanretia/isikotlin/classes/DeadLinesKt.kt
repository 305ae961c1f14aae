/*
 * Shared list of DeadLines, empty at start; as a var it can be edited or replaced.
 */
package com.lanretia.isikotlin.classes

public var globalDeadLines: MutableList<DeadLines> = mutableListOf<DeadLines>()
