/*
 * Implements Font by sending each of its five font properties through a LocalOrDelegatedProperty,
 * which pairs a supplier of a backing Font with a getter for that property. copyWithDelegate
 * rebinds all five to another Font, and equality and hashing use the values the properties return.
 */
package io.dorlelio.charts.config.internal

import io.dorlelio.charts.core.Font
import io.dorlelio.color.Color
import io.dorlelio.viz.FontFamily
import io.dorlelio.viz.FontPosture
import io.dorlelio.viz.FontWeight

/**
 * The default suppliers capture the constructor's delegate, and each getter lambda reads its
 * property from a Font.
 */
class FontPropsDelegate(delegate: Font,
                        val sizeDelegate: LocalOrDelegatedProperty<Font, Double> = LocalOrDelegatedProperty({ delegate }, { fontSize }),
                        val colorDelegate: LocalOrDelegatedProperty<Font, Color> = LocalOrDelegatedProperty({ delegate }, { fontColor }),
                        val familyDelegate: LocalOrDelegatedProperty<Font, FontFamily> = LocalOrDelegatedProperty({ delegate }, { fontFamily }),
                        val weightDelegate: LocalOrDelegatedProperty<Font, FontWeight> = LocalOrDelegatedProperty({ delegate }, { fontWeight }),
                        val styleDelegate: LocalOrDelegatedProperty<Font, FontPosture> = LocalOrDelegatedProperty({ delegate }, { fontStyle })
                        ) : Font {

    override var fontSize by sizeDelegate
    override var fontColor by colorDelegate
    override var fontFamily by familyDelegate
    override var fontWeight by weightDelegate
    override var fontStyle by styleDelegate

    // Every property delegate is rebuilt by its own copyWithDelegate with a supplier for the new
    // Font.
    fun copyWithDelegate(delegate: Font)
            = FontPropsDelegate(
            delegate = delegate,
            sizeDelegate = sizeDelegate.copyWithDelegate { delegate },
            colorDelegate = colorDelegate.copyWithDelegate { delegate },
            familyDelegate = familyDelegate.copyWithDelegate { delegate },
            weightDelegate = weightDelegate.copyWithDelegate { delegate },
            styleDelegate = styleDelegate.copyWithDelegate { delegate }
    )


    // Any Font with the same five values counts as equal, not only another FontPropsDelegate.
    override fun equals(other: Any?): Boolean =
            this === other || (other as? Font)?.let {
                it.fontStyle == fontStyle
                        && it.fontSize == fontSize
                        && it.fontColor == fontColor
                        && it.fontFamily == fontFamily
                        && it.fontWeight == fontWeight
            } ?: false

    // Hashes the same five values as equals, so equal instances of this class hash alike.
    override fun hashCode(): Int {
        var result = fontSize.hashCode()
        result = 31 * result + fontColor.hashCode()
        result = 31 * result + fontFamily.hashCode()
        result = 31 * result + fontWeight.hashCode()
        result = 31 * result + fontStyle.hashCode()
        return result
    }
}
