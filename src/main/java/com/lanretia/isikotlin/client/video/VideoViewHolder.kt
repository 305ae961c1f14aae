/*
 * Holds one video row. It finds the preview image once and registers itself as the row's click
 * handler. On each bind it stores the Uri and draws a thumbnail, and clicks then pass that stored
 * Uri to the adapter's listener.
 */
package com.lanretia.isikotlin.client.video

import android.content.Context
import android.graphics.Bitmap
import android.media.ThumbnailUtils
import android.net.Uri
import android.provider.MediaStore
import android.util.Size
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.lanretia.isikotlin.R

import java.io.IOException

class VideoViewHolder(itemView: View, private val itemClickListener: VideoAdapter.OnItemClickListener) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

    private val videoThumbnail : ImageView
    private var videoUri : Uri? = null

    init {
        videoThumbnail = itemView.findViewById(R.id.videoPreview)
        itemView.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        // Copied to a local so the null check can smart-cast; taps before any bind are ignored.
        val videoUri = this.videoUri
        if (videoUri != null)
        {
            itemClickListener.onItemClick(videoUri)
        }
    }

    fun bind(videoUri: Uri, context: Context) {
        this.videoUri = videoUri

        // Load the thumbnail through the ContentResolver on newer devices
        val thumbnail: Bitmap?;
        // API 29 and up asks the ContentResolver for a 640x480 thumbnail; a failed read gives
        // null, which clears the image.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            thumbnail = try {
                context.contentResolver.loadThumbnail(videoUri, Size(640, 480), null)
            } catch (e: IOException) {
                null
            }
        }
        else
        {
            // Deprecated method for older devices
            val path = videoUri.path
            // Older devices need a file path; a Uri with no path yields no thumbnail.
            @Suppress("DEPRECATION")
            thumbnail = if (path != null) ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND) else null
        }
        videoThumbnail.setImageBitmap(thumbnail)

    }

}
