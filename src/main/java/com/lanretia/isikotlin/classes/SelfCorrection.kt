/*
 * Three string fields; only selfCorrection is mutable after construction.
 */
package com.lanretia.isikotlin.classes

class SelfCorrection (
    var selfCorrection: String,

    val daily: String,

    val url: String
)
