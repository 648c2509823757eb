/*
 * Lists melodies by icon and name. Any entry whose audio is empty becomes a native ad row, built
 * with SoundAdapter's createAdsRow and AdsViewHolder. A tap on a melody row passes its adapter
 * position to the listener, which can look the melody up in the same list. Ad rows get no click
 * handler.
 */
package com.cyrivia.phonefinder.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.cyrivia.phonefinder.R
import com.cyrivia.phonefinder.data.model.Melody
import com.cyrivia.phonefinder.interfaces.OnItemClickListener
import com.cyrivia.phonefinder.utils.Utils

/**
 * Melody list. An empty placeholder Melody (no audio), as MelodyFragment inserts, is the native
 * ad row.
 */
class MelodyAdapter(
    private val mContext: Context,
    private val mMelodies: List<Melody>,
    private val mOnItemClickListener: OnItemClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val ITEM_MELODY = 0
    private val ITEM_ADS = 1

    /**
     * The view type comes from the data alone, so a melody with an empty audio string is shown as
     * an ad wherever it sits in the list.
     */
    override fun getItemViewType(position: Int): Int =
        if (mMelodies[position].audio.isEmpty()) ITEM_ADS else ITEM_MELODY

    override fun getItemCount(): Int = mMelodies.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == ITEM_ADS) {
            return SoundAdapter.AdsViewHolder(SoundAdapter.createAdsRow(mContext, R.layout.gnt_small_template_view))
        }
        val view = LayoutInflater.from(mContext).inflate(R.layout.layout_item_melody, parent, false)
        return MelodyViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is SoundAdapter.AdsViewHolder) {
            // Utils.loadNativeAds is called on every bind of an ad row. It gets the melody ad unit
            // id, not the sound effect one.
            Utils.loadNativeAds(mContext, holder.template, R.string.phone_finder_native_item_melody_id)
            return
        }
        val melody = mMelodies[position]
        (holder as MelodyViewHolder).apply {
            Glide.with(mContext).load(melody.image).into(ivIcon)
            tvSongName.text = melody.name
            itemView.setOnClickListener {
                mOnItemClickListener.onItemClick(holder.bindingAdapterPosition)
            }
        }
    }

    class MelodyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val ivIcon: ImageView = view.findViewById(R.id.ivIcon)
        val tvSongName: TextView = view.findViewById(R.id.tvSongName)
    }
}
