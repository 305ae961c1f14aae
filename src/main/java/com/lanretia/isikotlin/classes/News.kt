package com.lanretia.isikotlin.classes

/**
 * Process-wide mutable list; it starts empty until something adds to it.
 */
var globalNews = mutableListOf<News>()

/**
 * One news card of leggi_news: titolo, testo, immagine (URL), link.
 */
class News(val title: String, val text: String, val image: String, val link: String)
