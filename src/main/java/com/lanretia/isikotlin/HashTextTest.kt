/*
 * Computes the SHA-1 digest of a fixed string and prints it as hex text.
 */
package com.lanretia.isikotlin

import java.security.MessageDigest
import okhttp3.internal.and

object HashTextTest {
    @JvmStatic
    fun main(args: Array<String>) {
        val myHash = sha1("test string to sha1")
        System.out.println(myHash)
    }

    fun sha1(input: String): String {
        val bytes = MessageDigest
                .getInstance("SHA1")
                .digest(input.toByteArray())
        val buffer = StringBuffer()
        // Masking with 0xff gives 0 to 255, and adding 0x100 keeps a leading digit, so
        // substring(1) never drops a zero: 0x0a becomes 0x10a, "10a", then "0a".
        for (b in bytes) {
            // two-digit lowercase hex per byte
            buffer.append(((b and 0xff) + 0x100).toString(16).substring(1))
        }
        return buffer.toString()
    }
}
