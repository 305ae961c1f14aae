package io.dorlelio.charts.deprecate

/**
 * Parts of WIP or deprecated API.
 *
 * It will be moved to [io.dorlelio.charts.internal] package.
 *
 */
@RequiresOptIn("This class or function will be moved to the [io.dorlelio.charts.internal] package.")
@Retention(AnnotationRetention.RUNTIME)
public annotation class MoveToInternal
