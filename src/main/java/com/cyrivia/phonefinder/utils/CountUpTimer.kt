/*
 * Turns CountDownTimer ticks into elapsed whole seconds: with secondsInFuture 10, 7000 ms
 * remaining gives onCount(3); intervals are seconds converted to milliseconds.
 */
package com.cyrivia.phonefinder.utils

import android.os.CountDownTimer

abstract class CountUpTimer(
    private val secondsInFuture: Int,
    countUpIntervalSeconds: Int
) :
    CountDownTimer(secondsInFuture * 1000L, countUpIntervalSeconds * 1000L) {
    abstract fun onCount(count: Int)
    override fun onTick(msUntilFinished: Long) {
        val secondsElapsed = (secondsInFuture * 1000L - msUntilFinished) / 1000
        onCount(secondsElapsed.toInt())
    }
}
