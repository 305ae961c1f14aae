/*
 * Shared Camera instance that starts with fixed defaults; its fields are read-only, so changing it
 * means assigning a new Camera.
 */
package com.lanretia.isikotlin.classes

public var globalCamera: Camera = Camera("1000000", 99)
