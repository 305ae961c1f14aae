/*
 * Keeps root-package names compiling as deprecated aliases of their chart-package types, whose
 * ReplaceWith hints let IDEs rewrite usages.
 */
package unnamed

@Deprecated(
    "Use the 'io.dorlelio.charts.axis.AxisLabelAlignment'. Will be removed in a future release",
    replaceWith = ReplaceWith("io.dorlelio.charts.axis.AxisLabelAlignment", "io.dorlelio.charts.axis.AxisLabelAlignment")
)
typealias AxisLabelAlignment = io.dorlelio.charts.axis.AxisLabelAlignment


@Deprecated(
    "Use the package version. Will be removed in a future release",
    replaceWith = ReplaceWith("io.dorlelio.charts.chart.mark.deprecated.MarkDimConfiguration<DOMAIN, VALUE>", "io.dorlelio.charts.chart.mark.deprecated.MarkDimConfiguration")
)
/**
 * The alias forwards both type parameters, so generic usages resolve unchanged to the package
 * class.
 */
typealias MarkDimConfiguration<DOMAIN, VALUE> = io.dorlelio.charts.chart.mark.deprecated.MarkDimConfiguration<DOMAIN, VALUE>
