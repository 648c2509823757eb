/*
 * Grid of sound effects. Each entry whose audio string is empty becomes a native ad row, and the
 * other rows show an image and a name and report their adapter position on tap. The companion's
 * createAdsRow and the AdsViewHolder are shared with MelodyAdapter, which passes its own ad unit
 * when binding. The template inside an ad row starts hidden, and nothing in this adapter makes it
 * visible.
 */
package com.cyrivia.phonefinder.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.cyrivia.phonefinder.R
import com.cyrivia.phonefinder.ads.TemplateView
import com.cyrivia.phonefinder.data.model.Sound
import com.cyrivia.phonefinder.interfaces.OnItemClickListener
import com.cyrivia.phonefinder.utils.Utils

/**
 * Sound effects grid. The empty placeholder Sound the caller inserts (no audio) is the native
 * ad row.
 */
class SoundAdapter(
    private val mContext: Context,
    private val mSounds: List<Sound>,
    private val mOnItemClickListener: OnItemClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val ITEM_SOUND = 0
    val ITEM_ADS = 1

    /**
     * Example: a Sound with audio "" at position 2 gives ITEM_ADS for position 2. Only the data
     * decides the type.
     */
    override fun getItemViewType(position: Int): Int =
        if (mSounds[position].audio.isEmpty()) ITEM_ADS else ITEM_SOUND

    override fun getItemCount(): Int = mSounds.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == ITEM_ADS) {
            return AdsViewHolder(createAdsRow(mContext, R.layout.gnt_small_template_view))
        }
        val view = LayoutInflater.from(mContext).inflate(R.layout.layout_item_sound, parent, false)
        return SoundViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is AdsViewHolder) {
            // Each bind of an ad row calls Utils.loadNativeAds on that row's template, with the
            // sound effect ad unit.
            Utils.loadNativeAds(mContext, holder.template, R.string.phone_finder_native_item_sound_effect_id)
            return
        }
        val sound = mSounds[position]
        (holder as SoundViewHolder).apply {
            Glide.with(mContext).load(sound.image).into(ivSound)
            tvSoundName.text = sound.name
            itemView.setOnClickListener {
                mOnItemClickListener.onItemClick(holder.bindingAdapterPosition)
            }
        }
    }

    class SoundViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val ivSound: ImageView = view.findViewById(R.id.ivSound)
        val tvSoundName: TextView = view.findViewById(R.id.tvSoundName)
    }

    class AdsViewHolder(view: FrameLayout) : RecyclerView.ViewHolder(view) {
        /**
         * This cast relies on createAdsRow adding the TemplateView as the frame's first child. Any
         * other FrameLayout passed in would fail here.
         */
        val template: TemplateView = view.getChildAt(0) as TemplateView
    }

    companion object {
        /**
         * The ad row: a TemplateView in a wrap_content frame, so the row takes no space when the
         * ad is hidden.
         */
        fun createAdsRow(context: Context, templateLayout: Int): FrameLayout =
            FrameLayout(context).apply {
                // RecyclerView.LayoutParams are set directly because this frame is the row's root
                // view and is built in code, not inflated against the parent.
                layoutParams = RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                // Starts GONE. Anything that shows the ad has to make this template visible.
                addView(
                    TemplateView(context, templateLayout).apply { visibility = View.GONE },
                    FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                )
            }
    }
}
