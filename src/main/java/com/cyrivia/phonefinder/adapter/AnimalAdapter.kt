/*
 * A RecyclerView adapter over a fixed list of sounds with one selected position, which starts at
 * 0. A tap moves the selection, redraws only the old and new rows, and then reports the tapped
 * position to the listener.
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
import com.cyrivia.phonefinder.data.model.Sound
import com.cyrivia.phonefinder.interfaces.OnItemClickListener

/**
 * Sound grid of the apply screen; the selected sound is highlighted and shows its active image,
 * the others their inactive one.
 */
class AnimalAdapter(
    private val mContext: Context,
    private val mSounds: List<Sound>,
    private val mOnItemClickListener: OnItemClickListener
) : RecyclerView.Adapter<AnimalAdapter.ViewHolder>() {
    private var mPosSelected = 0

    /**
     * Rebinds the previously selected row and the newly selected row, so passing the current
     * position rebinds that one row twice. It is public, so the selection can be set without a
     * tap, and the listener is not called then.
     */
    fun setMPosSelected(position: Int) {
        val old = mPosSelected
        mPosSelected = position
        notifyItemChanged(old)
        notifyItemChanged(position)
    }

    override fun getItemCount(): Int = mSounds.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_sound, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val sound = mSounds[position]
        val isSelected = position == mPosSelected
        // A sound with an empty inactive image shows its active image in both states.
        val image = if (isSelected || sound.imageDeactive.isEmpty()) sound.image else sound.imageDeactive
        Glide.with(mContext).load(image).into(holder.ivSound)
        holder.tvSoundName.text = sound.name
        holder.viewSelected.visibility = if (isSelected) View.VISIBLE else View.INVISIBLE
        holder.itemView.isSelected = isSelected
        holder.itemView.setOnClickListener {
            // Read at tap time, because the position bound here goes stale after inserts or moves.
            // NO_POSITION means the row is being removed, so the tap is ignored.
            val clicked = holder.bindingAdapterPosition
            if (clicked == RecyclerView.NO_POSITION) return@setOnClickListener
            setMPosSelected(clicked)
            mOnItemClickListener.onItemClick(clicked)
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val ivSound: ImageView = view.findViewById(R.id.ivSound)
        val tvSoundName: TextView = view.findViewById(R.id.tvSoundName)
        val viewSelected: View = view.findViewById(R.id.viewSelected)
    }
}
