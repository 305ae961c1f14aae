package com.lanretia.isikotlin.classes

/**
 * Process-wide mutable list; it starts empty until something adds to it.
 */
var globalNews = mutableListOf<News>()
