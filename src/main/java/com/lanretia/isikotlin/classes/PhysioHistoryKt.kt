/*
 * Shared top-level mutable list of PhysioHistory records, starting empty.
 */
package com.lanretia.isikotlin.classes

var globalPhysioHistory: MutableList<PhysioHistory> = mutableListOf<PhysioHistory>()
