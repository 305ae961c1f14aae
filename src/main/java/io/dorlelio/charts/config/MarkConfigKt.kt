/*
 * Adds a brighten extension for ColorOrGradient that brightens plain colours.
 */
@file:JvmName("MarkConfigKt")

package io.dorlelio.charts.config

import io.dorlelio.color.Color
import io.dorlelio.color.ColorOrGradient
import io.dorlelio.color.Gradient

/**
 * Returns null for gradients and for any other kind.
 */
fun ColorOrGradient.brighten(strength: Double = 1.0): Color? {
    return when (this) {
        is Color -> {
            this.brighten(strength)
        }
        // gradients are not brightened
        is Gradient -> {
            null
        }
        else -> null
    }
}
