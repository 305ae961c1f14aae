/*
 * Copies all bytes from one stream to another through buffered wrappers and returns the byte
 * count. It closes both streams, even when the copy throws.
 */
package com.lanretia.isikotlin

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

object IOUtils {

    private const val BUFFER_SIZE = 1024 * 2

    @Throws(IOException::class)
    fun copy(`in`: InputStream?, out: OutputStream?): Int {
        val buffer = ByteArray(BUFFER_SIZE)

        val input = BufferedInputStream(`in`, BUFFER_SIZE)
        val output = BufferedOutputStream(out, BUFFER_SIZE)

        var count = 0
        var n = 0
        try {
            while (true) {
                // At end of stream read returns -1, which ends the loop.
                n = input.read(buffer, 0, BUFFER_SIZE)
				if(n==-1) break
                output.write(buffer, 0, n)
                count += n
            }
            output.flush()
        } finally {
            // Close errors are printed, not thrown, so a failed output close still lets the input
            // close.
            try {
                output.close()
            } catch (e: IOException) {
                println("error: $e")
            }

            try {
                input.close()
            } catch (e: IOException) {
                println("error: $e")
            }

        }
        return count
    }
}
