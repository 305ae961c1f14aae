/*
 * Shared top-level Privacy holder whose string starts empty.
 */
package com.lanretia.isikotlin.classes

var globalPrivacy: Privacy = Privacy("")
