/*
 * Text view that scrolls single-line text too long to fit as a marquee; every constructor applies
 * the same four settings.
 */
package com.cyrivia.phonefinder.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class MovableText : AppCompatTextView{
    constructor(context: Context) : super(context) {
        ellipsize = TextUtils.TruncateAt.MARQUEE
        isSingleLine = true
        // A limit of -1 repeats the marquee forever, and marking the view selected starts it
        // without it needing focus.
        marqueeRepeatLimit = -1
        isSelected = true
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        ellipsize = TextUtils.TruncateAt.MARQUEE
        isSingleLine = true
        marqueeRepeatLimit = -1
        isSelected = true
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        ellipsize = TextUtils.TruncateAt.MARQUEE
        isSingleLine = true
        marqueeRepeatLimit = -1
        isSelected = true
    }
}
