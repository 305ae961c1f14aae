/*
 * Shared Corset whose initial value has every field set to an empty string; its fields are
 * read-only, so it is replaced whole.
 */
package com.lanretia.isikotlin.classes

public var globalCorset: Corset = Corset("", "", "", "", "", "", "", "")
