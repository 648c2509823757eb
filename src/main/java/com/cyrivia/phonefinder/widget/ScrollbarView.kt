/*
 * Draws a horizontal pill-shaped track with a gradient knob that the user drags sideways, and
 * reports drag progress as a percentage to a listener. Theme attributes read in init give the
 * track color and the default size. onMeasure picks the view size, and onSizeChanged stores it,
 * resets the knob and rebuilds the knob gradient for the real height. A press that lands on the
 * knob starts a drag, and each move goes through scrollTo, which notifies the listener and shifts
 * the knob through increasePosition. invalidate then makes onDraw paint the track and the knob at
 * mEffectivePosition.
 */
package com.cyrivia.phonefinder.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.cyrivia.phonefinder.R
import kotlin.math.min

/**
 * The default defStyleAttr lets a theme supply styling for every instance that does not pass its
 * own.
 */
class ScrollbarView @JvmOverloads constructor(
    context: Context, xmlAttrs: AttributeSet? = null, defStyleAttr: Int = R.attr.slideToActViewStyle
) : View(context, xmlAttrs, defStyleAttr) {

    companion object {
        const val TAG = "ScrollbarView"
    }

    // we cannot invalidate() on this.background, thus we need a property
    var background: Int = 0
        /**
         * The value of the color to be used as the background
         */
        set(value) {
            // Storing the color in mOuterPaint and invalidating makes the next onDraw repaint the
            // track with it.
            field = value
            mOuterPaint.color = value
            invalidate()
        }

    /**
     * Knob's left edge in pixels; the setter copies every assignment into mEffectivePosition,
     * which onDraw and checkInsideButton read.
     */
    private var mPosition = 0
        set(value) {
            field = value
            mEffectivePosition = value
        }

    private var mEffectivePosition = 0


    /**
     * Must be set through setOnProgressChangeListener before a drag reaches scrollTo, since
     * reading it earlier throws.
     */
    private lateinit var onProgressChangeListener: OnProgressChangeListener

    private var mAreaWidth: Int = 0            // total View width
    private var mAreaHeight: Int = 0           // total View height
    private var mDesiredSliderHeightDp = 72f
    private var mDesiredSliderWidthDp = 280f
    private var mDesiredSliderHeight = 0
    private var mDesiredSliderWidth = 0         // the default slider view width
    /**
     * Track corner radius; onSizeChanged sets it to half the height so the track ends are
     * semicircles.
     */
    private var mBorderRadius: Int = -1         // when -1 it is set when the height is given in onSizeChanged

    /**
     * X of the previous touch point; scrollTo moves the knob by the difference between this and
     * the new X.
     */
    private var mLastX = 0f                     // last touch point
    /**
     * True only while a drag began on the knob; ACTION_MOVE is ignored otherwise.
     */
    private var mFlagMoving = false

    // to keep the paint allocation out of onDraw()
    private val mOuterPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val mInnerPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)

    var startColor = 0

    var endColor = 0

    private var mActualAreaMargin = 0

    private lateinit var mInnerRect: RectF
    private lateinit var mOuterRect: RectF

    init {
        val a = context.theme.obtainStyledAttributes(
            xmlAttrs, R.styleable.ScrollbarView, defStyleAttr, R.style.ScrollbarView
        )

        val color: Int
        try {
            // Converted to pixels once; e.g. at a density of 2 the 280dp width becomes 560 px.
            mDesiredSliderHeight =
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, mDesiredSliderHeightDp, resources.displayMetrics
                ).toInt()
            mDesiredSliderWidth =
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, mDesiredSliderWidthDp, resources.displayMetrics
                ).toInt()

            val defaultAccent = ContextCompat.getColor(getContext(), R.color.slidetoact_defaultAccent)

            color = a.getColor(
                R.styleable.ScrollbarView_backgroundBar, defaultAccent
            )
            startColor = a.getColor(
                R.styleable.ScrollbarView_scrollbarStartColor, defaultAccent
            )
            endColor = a.getColor(
                R.styleable.ScrollbarView_scrollbarEndColor, defaultAccent
            )
            mActualAreaMargin = a.resources.getDimensionPixelSize(R.dimen.slidetoact_default_area_margin)
        } finally {
            // Recycling in finally releases the attribute array even if a lookup throws.
            a.recycle()
        }
        // Sizes are still 0 here; onDraw sets both rects from the measured size before it draws.
        mInnerRect = RectF(0F, 0F, mAreaWidth / 3f, mAreaHeight.toFloat())
        mOuterRect = RectF(0F, 0F, mAreaWidth.toFloat(), mAreaHeight.toFloat())
        // This first gradient is replaced in onSizeChanged, which knows the real height.
        val linearGradient = LinearGradient(
            0f,
            0f,
            0f,
            this.height.toFloat(),
            Color.parseColor("#2AF598"), Color.parseColor("#009EFD"),
            Shader.TileMode.MIRROR
        )
        mInnerPaint.shader = linearGradient
        // Going through the property setter also colors mOuterPaint and invalidates.
        background = color
    }

    @SuppressLint("MissingSuperCall")
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Use desired width and height as default and check with the mode given
        var width = mDesiredSliderWidth
        var height = mDesiredSliderHeight

        val wMode = MeasureSpec.getMode(widthMeasureSpec)
        val wSize = MeasureSpec.getSize(widthMeasureSpec)

        // AT_MOST caps the desired size by the parent's limit, e.g. min(560, 500) = 500; EXACTLY
        // takes the given size as is.
        width =
            when (wMode) {
                MeasureSpec.AT_MOST -> min(mDesiredSliderWidth, wSize)
                MeasureSpec.EXACTLY -> wSize
                MeasureSpec.UNSPECIFIED -> mDesiredSliderWidth
                else -> mDesiredSliderWidth
            }

        val hMode = MeasureSpec.getMode(heightMeasureSpec)
        val hSize = MeasureSpec.getSize(heightMeasureSpec)

        height =
            when (hMode) {
                MeasureSpec.AT_MOST -> min(mDesiredSliderHeight, hSize)
                MeasureSpec.EXACTLY -> hSize
                MeasureSpec.UNSPECIFIED -> mDesiredSliderHeight
                else -> mDesiredSliderHeight
            }

        // done with the mode adjustments; set the new dimension
        setMeasuredDimension(width, height)

    }


    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {

        this.mAreaWidth = w
        this.mAreaHeight = h
        mBorderRadius = h / 2
        // The knob's gradient runs over the height, which is known only from here on.
        mInnerPaint.shader = LinearGradient(
            0f, 0f, 0f, h.toFloat(),
            Color.parseColor("#2AF598"), Color.parseColor("#009EFD"),
            Shader.TileMode.MIRROR
        )
        // renew the start point
        mPosition = 0
    }


    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        mOuterRect.set(0F, 0F, mAreaWidth.toFloat(), mAreaHeight.toFloat())
        canvas.drawRoundRect(
            mOuterRect, mBorderRadius.toFloat(), mBorderRadius.toFloat(), mOuterPaint
        )
        // The knob is twice the height wide: with height 200 and position 50 it spans x 50 to 450.
        val r = mAreaHeight
        mInnerRect.set(
            mEffectivePosition.toFloat(), 0f, (r * 2 + mEffectivePosition).toFloat(), mAreaHeight.toFloat()
        )
        canvas.drawRoundRect(
            mInnerRect, mBorderRadius.toFloat(), mBorderRadius.toFloat(), mInnerPaint
        )

        canvas.save()
    }

    override fun performClick(): Boolean {
        return super.performClick()
    }

    /**
     * Example with width 800 and height 200 at dX 400: the listener gets 50, and since 400 < 600
     * the knob moves by 400 minus the previous X.
     */
    fun scrollTo(dX: Float) {
        val changeValue = dX - mLastX
        mLastX = dX
        // Integer percent of the touch X across the full width; values above 100 are not reported.
        val percentage = (dX / mAreaWidth * 100).toInt()
        if (percentage <= 100) {
            onProgressChangeListener.onProgressChanged(percentage)
        }
        // Knob movement stops once the finger passes width minus height, while the listener still
        // gets progress up to 100.
        if (mLastX < mAreaWidth - mAreaHeight) {
            increasePosition(changeValue.toInt())
            invalidate()
        }

    }

    /**
     * When enabled, every event is consumed by returning true, so the view keeps receiving the
     * rest of the gesture even if the press missed the knob.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        var flag = false
        if (event != null) {
            if (isEnabled) {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        flag = checkInsideButton(event.x, event.y)
                        if (flag) {
                            mFlagMoving = true
                            mLastX = event.x
                            // Keeps parents such as scroll containers from taking over the drag;
                            // ACTION_UP hands control back.
                            parent.requestDisallowInterceptTouchEvent(true)
                        } else {
                            mFlagMoving = false
                        }
                    }
                    MotionEvent.ACTION_MOVE -> {
                        if (mFlagMoving) scrollTo(event.x)
                    }
                    MotionEvent.ACTION_UP -> {
                        parent.requestDisallowInterceptTouchEvent(false)
                    }
                }
            } else {
                return super.onTouchEvent(event)
            }
            return true
        }
        return super.onTouchEvent(event)
    }

    private fun checkInsideButton(x: Float, y: Float): Boolean {
        // Hit test against the knob rectangle drawn in onDraw, excluding its edges.
        return 0f < y && y < mAreaHeight && mEffectivePosition < x && x < mAreaHeight * 2 + mEffectivePosition
    }


    /**
     * Clamps the left edge to 0 through width minus twice the height so the knob stays inside the
     * track; with width 800 and height 200 the largest value is 400.
     */
    private fun increasePosition(inc: Int) {
        mPosition += inc
        if (mPosition < 0) {
            mPosition = 0
        }
        if (mPosition > mAreaWidth - (mAreaHeight * 2)) {
            mPosition = mAreaWidth - (mAreaHeight * 2)
        }
    }

    fun setOnProgressChangeListener(onProgressChangeListener: OnProgressChangeListener) {
        this.onProgressChangeListener = onProgressChangeListener
    }

    /**
     * Receives integer percentages from scrollTo during a drag.
     */
    interface OnProgressChangeListener {
        fun onProgressChanged(progress: Int)
    }
}
