/*
 * Read-only record of one brace; every field is a String except produzione, an Int.
 */
package com.lanretia.isikotlin.classes

class Braces (
    val appfpsbraceId: String,
    val braceName: String,
    val dataOrdine: String,
    val statoAvanzamento: String,
    val messaggiCliente: String,
    val produzione: Int,
)
