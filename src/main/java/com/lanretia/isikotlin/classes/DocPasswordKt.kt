/*
 * Shared DocPassword instance, created with the string "no_pass" and replaceable because it is a
 * var.
 */
package com.lanretia.isikotlin.classes

public var globalDocPassword: DocPassword = DocPassword("no_pass")
