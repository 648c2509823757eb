package com.cyrivia.phonefinder.screen.premium

import android.content.Context
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.PurchasesUpdatedListener
import com.cyrivia.phonefinder.utils.Constants

/**
 * Builds the billing client and keeps the time (in whole seconds) until which the user has paid.
 * Only a purchase sets that time; ads stay on until then.
 */
object BillingClientSetup {
    private const val TIME_UPGRADE = "TIME_UPGRADE"

    fun getInstance(context: Context, purchasesUpdatedListener: PurchasesUpdatedListener): BillingClient =
        BillingClient.newBuilder(context)
            .setListener(purchasesUpdatedListener)
            .enablePendingPurchases()
            .build()

    /**
     * timeUpgrade is the paid-until time in seconds since the epoch.
     */
    fun updateTimeUpgrade(context: Context, timeUpgrade: Long) {
        // The key is private to this object, so only this object reads or writes the paid-until
        // time.
        context.getSharedPreferences(Constants.APP_NAME, Context.MODE_PRIVATE).edit()
            .putLong(TIME_UPGRADE, timeUpgrade)
            .apply()
    }

    fun isUpgraded(context: Context): Boolean {
        val timeUpgrade = context.getSharedPreferences(Constants.APP_NAME, Context.MODE_PRIVATE)
            .getLong(TIME_UPGRADE, 0L)
        // Milliseconds are divided down to seconds to match the stored value. The default 0 means
        // never upgraded. A value stored in milliseconds would look upgraded far into the future.
        return System.currentTimeMillis() / 1000 < timeUpgrade
    }
}
