/*
 * Feeds an existing PDF file, named by its path, to the Android print framework. The framework
 * calls onLayout first, which reports a document with an unknown page count. Then onWrite copies
 * the file's bytes unchanged into the destination the framework supplies.
 */
package com.lanretia.isikotlin.tools.create_exercise_plan

import android.graphics.pdf.PdfRenderer
import android.os.Bundle
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintDocumentInfo
import java.io.File
import java.io.IOException

class PdfDocumentAdapter(private val filePath: String) : PrintDocumentAdapter() {
    private var parcelFileDescriptor: ParcelFileDescriptor? = null
    private var pdfRenderer: PdfRenderer? = null

    override fun onLayout(
        oldAttributes: PrintAttributes,
        newAttributes: PrintAttributes,
        cancellationSignal: CancellationSignal,
        callback: LayoutResultCallback,
        extras: Bundle?
    ) {
        // A cancelled layout must be answered through onLayoutCancelled alone, so this returns
        // before any document info is built.
        if (cancellationSignal.isCanceled) {
            callback.onLayoutCancelled()
            return
        }

        val info = PrintDocumentInfo.Builder("pdf_document")
            .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
            .setPageCount(PrintDocumentInfo.PAGE_COUNT_UNKNOWN)
            .build()

        // Passing true tells the framework the content changed, so it asks for a fresh write
        // rather than reusing earlier output.
        callback.onLayoutFinished(info, true)
    }

    override fun onWrite(
        pages: Array<out PageRange>,
        destination: ParcelFileDescriptor,
        cancellationSignal: CancellationSignal,
        callback: WriteResultCallback
    ) {
        try {
            // The requested page ranges aren't consulted: the whole file is copied byte for byte.
            // The nested use blocks close the streams even when copying throws.
            ParcelFileDescriptor.open(File(filePath), ParcelFileDescriptor.MODE_READ_ONLY).use { descriptor ->
                ParcelFileDescriptor.AutoCloseInputStream(descriptor).use { input ->
                    ParcelFileDescriptor.AutoCloseOutputStream(destination).use { output ->
                        input.copyTo(output)
                    }
                }
            }

            // Reports ALL_PAGES because the full file was written, whatever ranges were asked for.
            callback.onWriteFinished(arrayOf(PageRange.ALL_PAGES))
        } catch (e: IOException) {
            // Only IOException is caught here, and the framework receives the exception's toString
            // as the message.
            callback.onWriteFailed(e.toString())
        }
    }

    override fun onFinish() {
        try {
            parcelFileDescriptor?.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        pdfRenderer?.close()
    }
}
