/*
 * Property delegate that reads through the accessor on whatever the delegate supplier returns
 * until a value is assigned, then returns that value, which may be null.
 */
package io.dorlelio.charts.config.internal

import kotlin.reflect.KProperty

class LocalOrDelegatedNullableProperty<PARENT, PROP>(
    var delegate: () -> PARENT,
    val accessor: PARENT.() -> PROP
) {
    var isSet = false //true once a local value has been assigned

    var local: PROP? = null

    @Suppress("UNCHECKED_CAST")
    operator fun getValue(any: Any, property: KProperty<*>): PROP {
        return if (isSet.not()) {
            accessor(delegate())
        } else {
            local as PROP
        }
    }

    operator fun setValue(any: Any, property: KProperty<*>, v: PROP) {
        isSet = true
        local = v
    }

    /**
     * The copy keeps only the accessor and starts unset, so a local value is not carried over.
     */
    fun copyWithDelegate(delegate: () -> PARENT) = LocalOrDelegatedNullableProperty(delegate, accessor)

}
