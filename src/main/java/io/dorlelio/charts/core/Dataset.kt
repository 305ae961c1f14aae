/*
 * Turns a list of domain objects into Datum wrappers that keep their index, and assigns each one
 * to a series. Assigning series numbers each datum's series and its position inside it. It also
 * resets the lazily built groupings, dataBySeries and dataBySeriesMap, which are rebuilt on next
 * read.
 */
package io.dorlelio.charts.core

import io.dorlelio.charts.deprecate.MoveToInternal
import io.dorlelio.charts.dimension.Discrete

/**
 * Wraps a list of domain objects into indexed datums, grouped by series.
 */
@MoveToInternal
class Dataset<DOMAIN>(dat: List<DOMAIN>) {

	// internal data to keep separated from public contract
	internal var _data: List<Datum<DOMAIN>> = dat.mapIndexed { index, domain -> Datum(this, domain, index) }
	/**
	 * Lookup cache from domain value to datum; cleared whenever the data is rebuilt.
	 */
	internal var _domainToDatum: Map<DOMAIN, Datum<DOMAIN>>? = null

	val data: List<Datum<DOMAIN>>
		get() = _data

	/**
	 * Replaces the datums with fresh ones indexed from 0; the series setter is what assigns series
	 * indices to them.
	 */
	internal fun buildDatumFromData(dat: List<DOMAIN>) {
		_data = dat.mapIndexed { index, domain -> Datum(this, domain, index) }
		_domainToDatum = null
	}

	/**
	 * The default is built from a lambda returning 0 for every value, and seriesSet stays false
	 * until this setter runs. Series ids follow first-seen order: values "a","b","a" give
	 * indexOfSeries 0,1,0 and indexInSeries 0,0,1.
	 */
	internal var series: Discrete<DOMAIN, *> = Discrete<DOMAIN, Int>({ 0 }) as Discrete<DOMAIN, *>
		set(value) {
			field = value
			seriesSet = true
			var ids = 0
			val series = mutableMapOf<Any?, Series>()
			data.forEach { datum ->
				val discreteValue = this.series(datum)
				series.getOrPut(discreteValue) { Series(ids++) }.also { serie ->
					datum._indexOfSeries = serie.index
					datum._indexInSeries = serie.elements++
				}
			}

			_dataBySeriesComputed = false
			_dataBySeriesMapComputed = false
			// Reading dataBySeries here rebuilds it at once; empty data gives size 0, so
			// singleSeries becomes false.
			singleSeries = dataBySeries.size == 1
		}

	internal var seriesSet = false
	internal var singleSeries = true

	private var _dataBySeriesComputed = false
	private lateinit var _dataBySeries: List<List<Datum<DOMAIN>>>
	val dataBySeries: List<List<Datum<DOMAIN>>>
		get() {
			if (!_dataBySeriesComputed) {
				_dataBySeriesComputed = true
				// groupBy keeps first-appearance order, which matches the setter's id order, so
				// list position equals indexOfSeries, as Datum.currentSeries relies on.
				_dataBySeries = data.groupBy { it.indexOfSeries }.values.toList()
			}
			return _dataBySeries
		}

	private var _dataBySeriesMapComputed = false
	private lateinit var _dataBySeriesMap: Map<Any?, List<Datum<DOMAIN>>>
	internal val dataBySeriesMap: Map<Any?, List<Datum<DOMAIN>>>
		get() {
			if (!_dataBySeriesMapComputed) {
				_dataBySeriesMapComputed = true
				// Keyed by the raw series value rather than by the numeric index.
				_dataBySeriesMap = data.groupBy { series(it) }
			}
			return _dataBySeriesMap
		}
}
