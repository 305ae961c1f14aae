/*
 * Maps each datum to a nullable array of doubles through a dimension.
 */
package io.dorlelio.charts.chart.mark

import io.dorlelio.charts.dimension.Dimension

interface HasStrokeLine<DOMAIN> {
	var strokeLine: Dimension<DOMAIN, DoubleArray?>
}
