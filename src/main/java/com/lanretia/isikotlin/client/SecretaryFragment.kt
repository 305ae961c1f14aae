package com.lanretia.isikotlin.client

/**
 * Top-level mutable state shared by all callers, not tied to any fragment instance.
 */
var segreteriaBookingId: String = "";
