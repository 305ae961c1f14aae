/*
 * Declares the receiver that a chart's legend block configures.
 */
package io.dorlelio.charts.chart

interface Legend<DOMAIN> {
    var title : String
}
