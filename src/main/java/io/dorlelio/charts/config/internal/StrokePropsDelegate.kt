/*
 * Implements Stroke by backing each property with a LocalOrDelegatedNullableProperty, which is
 * given the parent stroke and a lambda that picks the matching property from it. copyWithParent
 * moves both delegates onto another parent. Equality compares the resolved color and width against
 * any Stroke.
 */
package io.dorlelio.charts.config.internal

import io.dorlelio.charts.core.Stroke
import io.dorlelio.color.Color

internal class StrokePropsDelegate(parent: Stroke,
               val strokeColorDelegate: LocalOrDelegatedNullableProperty<Stroke, Color?> = LocalOrDelegatedNullableProperty(
                       { parent }, { strokeColor }),
               val strokeWidthDelegate: LocalOrDelegatedNullableProperty<Stroke, Double?> = LocalOrDelegatedNullableProperty(
                       { parent }, { strokeWidth })
): io.dorlelio.charts.core.Stroke {

    override var strokeColor by strokeColorDelegate
    override var strokeWidth by strokeWidthDelegate



    // Both delegates are copied through copyWithDelegate, so the copy reads from the new parent.
    fun copyWithParent(parent: Stroke): StrokePropsDelegate {
        return StrokePropsDelegate(parent, strokeColorDelegate.copyWithDelegate { parent }, strokeWidthDelegate.copyWithDelegate { parent })

    }


    override fun equals(other: Any?): Boolean {
        return this === other ||
                (other as? Stroke)?.let {
                    (strokeColor == it.strokeColor) &&
                            (strokeWidth == it.strokeWidth)
                } ?: false
    }

    // Hashes the same two values that equals compares, with null counting as 0.
    override fun hashCode(): Int {
        var result = strokeColor?.hashCode() ?: 0
        result = 31 * result + (strokeWidth?.hashCode() ?: 0)
        return result
    }
}
