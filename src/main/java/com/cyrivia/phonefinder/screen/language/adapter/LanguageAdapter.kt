/*
 * Shows Country entries as rows with a flag image and a name, and tracks one checked row in
 * mPosCheck. A tap writes the row's position to mPosCheck, whose setter redraws every row, and
 * then passes the position to the OnItemLanguageListener given at construction. The check mark and
 * selected background are applied only when the context is a LanguageActivity.
 */
package com.cyrivia.phonefinder.screen.language.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cyrivia.phonefinder.R
import com.cyrivia.phonefinder.extension.setOnSingleClickListener
import com.cyrivia.phonefinder.screen.language.LanguageActivity
import com.cyrivia.phonefinder.screen.language.model.Country
import kotlinx.android.synthetic.main.layout_item_language.view.*

class LanguageAdapter(private val context: Context, private val countries: ArrayList<Country>, private val onItemLanguageListener: OnItemLanguageListener) : RecyclerView.Adapter<LanguageAdapter.MyViewHolder>() {

    // Position of the checked row; -1 matches no position, so no row is checked until a tap or an
    // outside assignment sets it.
    var mPosCheck = -1
        @SuppressLint("NotifyDataSetChanged")
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_item_language, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.itemView.apply {
            val country = countries[position]
            imgIconFlag.setImageResource(country.icon)
            txtNameCountry.text = country.name
            if (context is LanguageActivity) {
                rbCheck.isChecked = mPosCheck == position
                rlItem.isSelected = mPosCheck == position
            }

            // The setter runs before the listener, so the mark has already moved when the listener
            // is called; e.g. tapping row 3 sets mPosCheck to 3, rebinds all rows, then calls
            // onItemLanguageClick(3).
            rlItem.setOnSingleClickListener {
                mPosCheck = position
                onItemLanguageListener.onItemLanguageClick(position)
            }
        }
    }

    override fun getItemCount(): Int = countries.size

    interface OnItemLanguageListener {
        fun onItemLanguageClick(position: Int)
    }
}
