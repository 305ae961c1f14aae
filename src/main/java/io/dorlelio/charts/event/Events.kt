package io.dorlelio.charts.event

import io.dorlelio.charts.core.Datum
import io.dorlelio.charts.core.Zone
import io.dorlelio.math.Percent

interface ChartEvent

data class HighlightEvent<DOMAIN>(val data: List<Datum<DOMAIN>>) : ChartEvent

data class SelectEvent<DOMAIN>(val data: List<Datum<DOMAIN>>) : ChartEvent

/**
 * Origin as a share of the display zone, factors as zoom ratios (1.0 = unchanged).
 */
data class ZoomEvent(val zoomOriginX: Double, val zoomOriginY: Double, val zoomFactorX: Double, val zoomFactorY: Double) : ChartEvent {
    /**
     * Percent holds a ratio, so 50.pct becomes an origin of 0.5 and 200.pct a zoom factor of 2.0.
     */
    constructor(originX: Percent, originY: Percent, factorX: Percent, factorY: Percent) :
            this(originX.value, originY.value, factorX.value, factorY.value)
}

/**
 * Translation as a share of the display zone.
 */
data class PanEvent(val panX: Double, val panY: Double) : ChartEvent {
    /**
     * For example, 10.pct pans by a tenth of the display zone.
     */
    constructor(panX: Percent, panY: Percent) : this(panX.value, panY.value)
}

/**
 * The zone a datum occupies; [origin] is where distances to the pointer are measured from.
 */
data class EventZone<DOMAIN>(val datum: Datum<DOMAIN>, val zone: Zone) {
    /**
     * Read through to the zone on every access, so it always matches the zone's current center.
     */
    val origin get() = zone.center
}

/**
 * Each on* call registers a callback for one event kind; pushEvent routes an event to the
 * callbacks of its kind.
 */
interface EventListener<DOMAIN> {
    fun onHighlight(listener: (HighlightEvent<DOMAIN>) -> Unit)
    fun onSelect(listener: (SelectEvent<DOMAIN>) -> Unit)
    fun onZoom(listener: (ZoomEvent) -> Unit)
    fun onPan(listener: (PanEvent) -> Unit)

    /**
     * Dispatches [event] to the listeners of its kind.
     */
    fun pushEvent(event: ChartEvent)
}

/**
 * Drives a chart from code. Highlight and select take either domain values or data. Zoom and pan
 * take the same four and two values as ZoomEvent and PanEvent.
 */
interface ChartController<DOMAIN> {
    fun highlightDomains(domains: Collection<DOMAIN>)
    fun highlightData(data: Collection<Datum<DOMAIN>>)
    fun selectDomains(domains: Collection<DOMAIN>)
    fun selectData(data: Collection<Datum<DOMAIN>>)
    fun zoom(zoomOriginX: Double, zoomOriginY: Double, zoomFactorX: Double, zoomFactorY: Double)
    fun pan(panX: Double, panY: Double)
    fun viewReset()
}
