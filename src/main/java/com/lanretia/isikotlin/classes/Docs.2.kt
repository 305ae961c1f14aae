package com.lanretia.isikotlin.classes

/**
 * Typed as read-only List, so updates replace the whole list rather than adding to it.
 */
var globalDocs: List<Docs> = arrayListOf()
