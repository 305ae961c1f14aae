/*
 * Declares one shared, reassignable top-level Parameters value.
 */
package com.lanretia.isikotlin.classes

/**
 * Positional arguments must follow the constructor's parameter order.
 */
var globalParameters: Parameters = Parameters(
    true, true, true, true, true, true, true, true, true,
    true, true, true, true, true, true, true, true,
    "",
    true, true, true, true, true, true, true,
    "null",
    true
    )
