/*
 * Holds a one-axis zoom as x * ratio + offset, with forward and inverse mapping. Zooms compose by
 * scaling or translating. rescale turns a zoom into a ContinuousScale whose domain is the part
 * visible across the scale's range.
 */
package io.dorlelio.charts.core

import io.dorlelio.scale.ContinuousScale

/**
 * Zoom parameters.
 */

data class DirectedZoom(
		val ratio: Double = 1.0,
		val offset: Double = 0.0) {

	companion object {
		val IDENTITY = DirectedZoom()
	}

	/**
	 * Scales about the origin: ratio 2 and offset 10 with scale(3) gives 6 and 30, and 6x+30
	 * equals 3(2x+10).
	 */
	fun scale (ratio: Double) = copy(this.ratio * ratio, offset * ratio)

	internal fun translate (translation: Double) = copy(offset = offset + translation)

	/**
	 * compute the translated coordinate
	 */
	internal fun apply(x: Double) = x * ratio + offset

	/**
	 * compute the inverse translated coordinate
	 */
	internal fun invert(d: Double) = (d - offset) / ratio

	/**
	 * Maps each range end back through the zoom, then through the scale, to get the new domain.
	 * Example: ratio 2 and range [0,100] give [0,50] before the scale inverts it.
	 */
	internal fun <VALUE> rescale(scale: ContinuousScale<VALUE, Double>): ContinuousScale<VALUE, Double> {
		// Fewer than two range values cannot define a domain, so the scale is returned unchanged.
		if (scale.range.size < 2) {
			logger.warn("scale range is not set:: $scale")
			return scale
		}
		val clone: ContinuousScale<VALUE, Double> = scale.copy()
		clone.domain = scale.range.map { invert(it) }.map { scale.invert(it) }

		return clone
	}
}
