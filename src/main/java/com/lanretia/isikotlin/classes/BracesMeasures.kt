/*
 * Holds a measure string together with its own measuresId and a braceId, all read-only Strings.
 */
package com.lanretia.isikotlin.classes

class BracesMeasures (
    val measuresId: String,
    val measure: String,
    val braceId: String,
)
