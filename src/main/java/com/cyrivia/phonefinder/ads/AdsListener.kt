/*
 * Two argument-free callbacks for ad events: onAdDismissed and onWaitAds.
 */
package com.cyrivia.phonefinder.ads

interface AdsListener {
    fun onAdDismissed()

    fun onWaitAds()
}
