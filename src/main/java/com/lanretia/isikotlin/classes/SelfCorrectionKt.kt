/*
 * Shared top-level SelfCorrection with all three strings starting empty.
 */
package com.lanretia.isikotlin.classes

var globalSelfCorrection: SelfCorrection = SelfCorrection ("", "", "")
