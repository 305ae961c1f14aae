/*
 * Shared top-level mutable list of Photos entries, starting empty.
 */
package com.lanretia.isikotlin.classes

var globalPhotos: MutableList<Photos> = mutableListOf<Photos>()
