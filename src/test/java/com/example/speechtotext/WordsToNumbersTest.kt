/*
 * Checks that wordsToNumber turns Italian number words into values. The cases cover sums of units,
 * a sign, decimal digits after the separator word, multipliers that scale what comes before them,
 * and null for any word it does not recognise.
 */
package com.example.speechtotext

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class WordsToNumbersTest {
    @Test
    fun italianWordsBecomeNumbers() {
        assertEquals(23.0, wordsToNumber("venti tre")!!, 1e-9)
        assertEquals(-5.0, wordsToNumber("meno cinque")!!, 1e-9)
        assertEquals(3.14, wordsToNumber("tre virgola uno quattro")!!, 1e-9)
        assertEquals(250.0, wordsToNumber("due cento cinquanta")!!, 1e-9)
        assertNull(wordsToNumber("tre gatti"))
    }

    @Test
    fun aMultiplierWithNothingBeforeItCountsOnce() {
        assertEquals(100.0, wordsToNumber("cento")!!, 1e-9)
        // A following word adds to the multiplier: 1000 + 2.
        assertEquals(1002.0, wordsToNumber("mille due")!!, 1e-9)
    }

    @Test
    fun hundredsAndPluralsScaleWithTheirMultiplier() {
        // The multiplier scales the whole value built so far: (2·100 + 3)·1000.
        assertEquals(203000.0, wordsToNumber("due cento tre mila")!!, 1e-9)
        assertEquals(3000000.0, wordsToNumber("tre milioni")!!, 1e-9)
    }
}
