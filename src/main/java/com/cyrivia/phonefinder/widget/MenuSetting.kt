/*
 * Settings-screen menu row inflated from layout_menu_setting, with an icon from styleable index 0
 * and a title from index 1, both set once at construction. The click callback is attached to the
 * inner btnSetting RelativeLayout rather than to this view, so it fires only for taps inside that
 * row.
 */
package com.cyrivia.phonefinder.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import com.cyrivia.phonefinder.R

class MenuSetting @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        init(attrs)
    }

    private fun init(attrs: AttributeSet?) {
        inflate(context, R.layout.layout_menu_setting, this)
        val array = context.obtainStyledAttributes(attrs, R.styleable.MenuSetting)
        try {
            val title = array.getString(1)
            val iconId = array.getResourceId(0, 0)
            // Zero means no icon attribute was given, which leaves the layout's default image in
            // place.
            if (iconId != 0) {
                val icon = AppCompatResources.getDrawable(context, iconId)
                findViewById<ImageView>(R.id.ivIcon).setImageDrawable(icon)
            }
            findViewById<TextView>(R.id.tvTitle).text = title
        } finally {
            array.recycle()
        }
    }

    fun setOnClickListener(func: () -> Unit) {
        findViewById<RelativeLayout>(R.id.btnSetting).setOnClickListener {
            func()
        }
    }

}
