/*
 * A PagerAdapter that builds each intro page on demand from an Intro's image, title and
 * description resources, and removes the page when the pager releases it. The page view itself is
 * the key object, so isViewFromObject compares the two by equality.
 */
package com.cyrivia.phonefinder.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import com.cyrivia.phonefinder.R
import com.cyrivia.phonefinder.data.model.Intro

/**
 * Intro pages: one image, title and description each.
 */
class ViewPagerAdapter(
    private val mContext: Context,
    private val mIntros: List<Intro>
) : PagerAdapter() {

    override fun getCount(): Int = mIntros.size

    override fun isViewFromObject(view: View, `object`: Any): Boolean = view == `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val intro = mIntros[position]
        // attachToRoot is false, so the page has to be added to the container explicitly below;
        // the pager does not add it.
        val view = LayoutInflater.from(mContext).inflate(R.layout.layout_item_intro, container, false)
        view.findViewById<ImageView>(R.id.iv).setImageResource(intro.image)
        view.findViewById<TextView>(R.id.tvTitle).setText(intro.title)
        view.findViewById<TextView>(R.id.tvDescription).setText(intro.description)
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // The object is the view that instantiateItem returned for this position.
        container.removeView(`object` as View)
    }
}
