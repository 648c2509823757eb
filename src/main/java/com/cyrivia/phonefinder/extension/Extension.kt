/*
 * Extension helpers for click throttling, casts from Any, gradient text, switch and Lottie
 * tinting, clock formatting of milliseconds and a coroutine task runner. They are independent of
 * one another, except that getDuration pads through convertTwoDigits and setOnSingleClickListener
 * wraps its block in OnSingleClickListener.
 */
package com.cyrivia.phonefinder.extension

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.LinearGradient
import android.graphics.Shader
import android.view.View
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.SimpleColorFilter
import com.airbnb.lottie.model.KeyPath
import com.airbnb.lottie.value.LottieValueCallback

import com.cyrivia.phonefinder.R

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import kotlin.math.cos
import kotlin.math.sin

/**
 * The last-click time lives in the listener's companion object, so the one-second window is shared
 * by all views wired this way, not kept per view.
 */
fun View.setOnSingleClickListener(block: () -> Unit) {
    setOnClickListener(OnSingleClickListener(block))
}

fun Any.getIntValue(): Int? {
    return if (this is Number) this.toInt() else null
}

fun Any.getStringValue(): String? {
    return if (this is String) this else null
}

fun TextView.setTextGradientColor() {
    try {
        val textWidth: Float = paint.measureText(text.toString())
        // The gradient spans from the origin to (text width, text size) and repeats beyond that
        // box; the width is measured once, so new text needs another call.
        val shader = LinearGradient(
            0f, 0f, textWidth, textSize, intArrayOf(
                Color.parseColor("#69C3FF"),
                Color.parseColor("#78B4ED"),
                Color.parseColor("#5684F6")
            ), null,
            Shader.TileMode.REPEAT
        )
        paint.shader = shader
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * Pads values below 10 with one zero, so 7 becomes "07" while 12 stays "12".
 */
fun Long.convertTwoDigits() =
    if (this < 10) "0${this}" else "${this}"

/**
 * Minutes are not wrapped into hours, so 125000 ms gives "02:05" and 3600000 ms gives "60:00".
 */
fun Long.getDuration(): String {
    val second = this / 1000 % 60
    val minute = this / 1000 / 60
    return "${minute.convertTwoDigits()}:${second.convertTwoDigits()}"
}

/**
 * The pre and post callbacks run on the scope's own dispatcher and only the work runs on
 * Dispatchers.Default; if the scope is cancelled meanwhile, onPostExecute is skipped.
 */
fun <R> CoroutineScope.executeAsyncTask(
    onPreExecute: () -> Unit,
    doInBackground: () -> R,
    onPostExecute: (R) -> Unit
) = launch {
    onPreExecute()
    val result = withContext(Dispatchers.Default) {
        doInBackground()
    }
    onPostExecute(result)
}

fun SwitchCompat.setThumbTintList() {
    // ColorStateList takes the first matching state set, and the empty set matches everything, so
    // it must stay last.
    val states = arrayOf(
        intArrayOf(android.R.attr.state_checked),  // Trạng thái khi bật
        intArrayOf()                               // Trạng thái khi tắt
    )

    val colors = intArrayOf(
        ContextCompat.getColor(context, R.color.colorPrimary), // Màu khi bật
        Color.WHITE                     // Màu khi tắt
    )

    thumbTintList = ColorStateList(states, colors)
}

fun SwitchCompat.setTrackTintList(colorId: Int = R.color.colorPrimary) {
    val states = arrayOf(
        intArrayOf(android.R.attr.state_checked),  // Trạng thái khi bật
        intArrayOf()                               // Trạng thái khi tắt
    )

    val colors = intArrayOf(
        ContextCompat.getColor(context, colorId), // Màu khi bật
        ContextCompat.getColor(context, R.color.color_track)                     // Màu khi tắt
    )

    trackTintList = ColorStateList(states, colors)
}

fun TextView.setGradientColor() {
    val angleDegrees = 100.0
    val angleRadians = Math.toRadians(angleDegrees)

    // Posting waits for layout so measuredWidth is set; at 100 degrees the end point is about
    // (0.985w, -0.174w), slanting the gradient slightly upward.
    post {
        val width = measuredWidth.toDouble()
        val x = width * sin(angleRadians)
        val y = width * cos(angleRadians)

        val shader = LinearGradient(
            0f, 0f, x.toFloat(), y.toFloat(),
            intArrayOf(
                Color.parseColor("#69C3FF"),
                Color.parseColor("#78B4ED"),
                Color.parseColor("#5684F6")
            ),
            null,
            android.graphics.Shader.TileMode.CLAMP
        )

        paint.shader = shader
        invalidate()
    }
}

fun LottieAnimationView.setLottieColorFilter(@ColorRes color: Int) {
    val colorFilter = SimpleColorFilter(ContextCompat.getColor(context, color))
    // The "**" key path matches every layer, so the whole animation is recolored.
    val keyPath = KeyPath("**")
    val callback: LottieValueCallback<ColorFilter> = LottieValueCallback(colorFilter)
    addValueCallback(keyPath, LottieProperty.COLOR_FILTER, callback)
}
