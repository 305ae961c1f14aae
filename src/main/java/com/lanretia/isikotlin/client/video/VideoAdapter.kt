/*
 * Shows a list of video Uris in a RecyclerView. Each row is inflated from item_video and gets the
 * shared click listener once, when its holder is created. On every bind the row gets a Uri and the
 * context, so a tap reports the Uri that row currently shows.
 */
package com.lanretia.isikotlin.client.video

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.lanretia.isikotlin.R

class VideoAdapter(private val videoList: List<Uri>, private val context: Context, private val itemClickListener: OnItemClickListener) : RecyclerView.Adapter<VideoViewHolder>() {


    /**
     * Callback that a holder fires with the Uri it was last bound to.
     */
    interface OnItemClickListener {
        fun onItemClick(videoUri : Uri)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_video, parent, false)
        return VideoViewHolder(view, itemClickListener)
    }

    override fun onBindViewHolder(holder: VideoViewHolder, position: Int) {
        val videoUri = videoList[position]
        holder.bind(videoUri, context)
    }

    override fun getItemCount(): Int {
        return videoList.size
    }
}
