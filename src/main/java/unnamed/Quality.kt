/*
 * Wraps a quality string in an inline serializable type, with an HD preset.
 */
package unnamed

import kotlinx.serialization.Serializable

@JvmInline
@Serializable
value class Quality(val value: String) {
    companion object {
        val HD = Quality("hd")
    }
}
