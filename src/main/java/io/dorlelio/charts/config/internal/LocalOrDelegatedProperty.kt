/*
 * Same local-or-delegated delegate for non-null values, holding the local value in a lateinit
 * field.
 */
package io.dorlelio.charts.config.internal

import kotlin.reflect.KProperty

class LocalOrDelegatedProperty<PARENT, PROP : Any>(var delegate: () -> PARENT, val accessor: PARENT.() -> PROP) {
    var isSet = false //true once a local value has been assigned

    lateinit var local: PROP

    operator fun getValue(any: Any, property: KProperty<*>): PROP {
        // Checking isSet first keeps the lateinit local from being read before assignment, which
        // would throw.
        return if (isSet.not()) {
                accessor(delegate())

        } else {
            local
        }
    }

    operator fun setValue(any: Any, property: KProperty<*>, v: PROP) {
        isSet = true
        local = v
    }

    /**
     * The copy starts unset and does not carry over the local value.
     */
    fun copyWithDelegate(delegate: () -> PARENT) = LocalOrDelegatedProperty(delegate, accessor)
}
