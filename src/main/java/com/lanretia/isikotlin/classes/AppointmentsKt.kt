/*
 * Shared list of Appointments, empty at start; as a var it can be edited in place or replaced.
 */
package com.lanretia.isikotlin.classes

public var globalAppointments: MutableList<Appointments> = arrayOf<Appointments>().toMutableList()
