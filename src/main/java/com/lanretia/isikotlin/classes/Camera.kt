/*
 * Pairs a photoNumber, kept as a String, with an Int camera value; both are read-only.
 */
package com.lanretia.isikotlin.classes

class Camera (
    val photoNumber: String,
    val camera: Int
)
