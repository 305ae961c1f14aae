/*
 * Pairs an integer typoDocId with a description, collected in globalIds.
 */
package com.lanretia.isikotlin.classes

class Ids (
    val typoDocId: Int,
    val description: String
)

var globalIds = mutableListOf<Ids>()
