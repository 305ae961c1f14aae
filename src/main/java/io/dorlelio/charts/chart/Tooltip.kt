/*
 * Declares the receiver of Chart.tooltip, which holds an optional per-datum text formatter.
 */
package io.dorlelio.charts.chart

import io.dorlelio.charts.core.Datum

interface Tooltip<DOMAIN> {
    var formatter: ((Datum<DOMAIN>) -> String)?

}
