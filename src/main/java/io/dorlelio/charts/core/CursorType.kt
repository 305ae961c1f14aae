/*
 * Cursor orientations; Crosshair and Auto count as both horizontal and vertical.
 */
package io.dorlelio.charts.core

enum class CursorType {
	Vertical,
	Horizontal,
	Crosshair,
	Auto;

	internal val isHorizontal: Boolean get() = this != Vertical
	internal val isVertical: Boolean get() = this != Horizontal
}
