package io.dorlelio.charts.dimension

import io.dorlelio.charts.core.Datum

/**
 * Reads the value of a dimension from a datum.
 */
typealias Accessor<DOMAIN, VALUE> = (Datum<DOMAIN>) -> VALUE
