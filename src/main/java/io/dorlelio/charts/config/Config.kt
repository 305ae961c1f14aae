/*
 * Generic contract for configurations that can return a deep copy of type C.
 */
package io.dorlelio.charts.config

interface Config<C> {
    fun deepCopy(): C
}
