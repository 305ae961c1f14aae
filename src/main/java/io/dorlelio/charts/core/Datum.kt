/*
 * One wrapped domain value with its position in the dataset and its series. The series indices are
 * written by Dataset when series are assigned.
 */
package io.dorlelio.charts.core

data class Datum<DOMAIN>(
	private val dataset: Dataset<DOMAIN>,
	val domain: DOMAIN,
	val indexInData: Int) {

	internal var _indexOfSeries: Int = 0
	internal var _indexInSeries: Int = indexInData

	val indexOfSeries: Int get() = _indexOfSeries
	val indexInSeries: Int get() = _indexInSeries
	val currentSeries: List<Datum<DOMAIN>> get() = dataset.dataBySeries[indexOfSeries]

	/**
	 * Hashes by position but compares by identity, so equal datums always share a hash.
	 */
	override fun hashCode(): Int = indexInData

	override fun equals(other: Any?): Boolean =
		other === this
}
