/*
 * Wraps one mutable Boolean flag, and its shared instance starts as true.
 */
package com.lanretia.isikotlin.queries

class VariablePhysio(
    var physioHistoryError: Boolean
)
