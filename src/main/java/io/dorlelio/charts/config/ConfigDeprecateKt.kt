/*
 * Deprecated type aliases that keep the old config-package names Font, Stroke and CursorType
 * resolving to their types in the core package.
 */
@file:JvmName("ConfigDeprecateKt")

package io.dorlelio.charts.config

/**
 * Each ReplaceWith also lists the core type as an import, so the IDE quick fix adds it.
 */
@Deprecated(
    message = "Use 'io.dorlelio.charts.core.Font'. Will be removed in a future release",
    ReplaceWith("io.dorlelio.charts.core.Font", "io.dorlelio.charts.core.Font")
)
public typealias Font = io.dorlelio.charts.core.Font

@Deprecated(
    message = "Use 'io.dorlelio.charts.core.Stroke'. Will be removed in a future release",
    ReplaceWith("io.dorlelio.charts.core.Stroke", "io.dorlelio.charts.core.Stroke")
)
public typealias Stroke = io.dorlelio.charts.core.Stroke

@Deprecated(
    message = "Use 'io.dorlelio.charts.core.CursorType'. Will be removed in a future release",
    ReplaceWith("io.dorlelio.charts.core.CursorType", "io.dorlelio.charts.core.CursorType")
)
public typealias CursorType = io.dorlelio.charts.core.CursorType
