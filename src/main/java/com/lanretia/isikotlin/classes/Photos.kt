package com.lanretia.isikotlin.classes

/**
 * Fields are val, so changing an entry means replacing it in the list.
 */
class Photos (
    val photoType: Int,
    val description: String,
    val count: Int // number of the type of photo

)
