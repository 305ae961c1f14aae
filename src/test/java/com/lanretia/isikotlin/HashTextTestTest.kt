/*
 * Checks HashTextTest.sha1 against the standard SHA-1 digests of "abc" and of the empty string.
 */
package com.lanretia.isikotlin

import org.junit.Assert.assertEquals
import org.junit.Test

class HashTextTestTest {
    @Test
    fun sha1IsLowercaseHexOfTheDigest() {
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", HashTextTest.sha1("abc"))
        assertEquals("da39a3ee5e6b4b0d3255bfef95601890afd80709", HashTextTest.sha1(""))
    }
}
