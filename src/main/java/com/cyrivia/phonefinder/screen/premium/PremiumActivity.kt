/*
 * Sells three subscription tiers (a week, a month and a year) through Google Play Billing and
 * unlocks premium time when a purchase succeeds. onCreate connects the billing client. Once the
 * connection is ready, it fetches prices for the three product IDs into their labels and checks
 * subscriptions the account already holds. Tapping a tier records it in mIndexSelected, highlights
 * the row and opens Play's purchase sheet. A successful purchase arrives in onPurchasesUpdated,
 * which stores an expiry time through BillingClientSetup, acknowledges the purchase and then moves
 * to HomeActivity.
 */
package com.cyrivia.phonefinder.screen.premium

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.cyrivia.phonefinder.R
import com.cyrivia.phonefinder.screen.BaseActivity
import com.cyrivia.phonefinder.screen.home.HomeActivity

/**
 * The activity is also the PurchasesUpdatedListener, so the outcome of every launchBillingFlow
 * call comes back to onPurchasesUpdated below.
 */
class PremiumActivity : BaseActivity(), PurchasesUpdatedListener {


    /**
     * These IDs are sent to Play in getPriceProduct, and they are matched again in
     * bindProductPrice, handleAlreadyPurchase and launchBillingSub.
     */
    private val SUB_WEEK = "sub_week"
    private val SUB_MONTH = "sub_month"
    private val SUB_YEAR = "sub_year"
    /**
     * Assigned in setupBillingClient during onCreate; the click handlers and every billing method
     * below read it without checking.
     */
    private lateinit var mBillingClient: BillingClient

    // 1 = week, 2 = month, 3 = year
    private var mIndexSelected = 2

    /**
     * Built in getPriceProduct after a successful connection and reused by launchBillingSub to
     * query the same three products again.
     */
    private lateinit var queryProductDetailsParams: QueryProductDetailsParams


    /**
     * setupBillingClient runs inside initData before handleEvents attaches the tier handlers that
     * call launchBillingSub.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_premium)

        initData()
        initView()
        handleEvents()
    }


    private fun initData() {
        setupBillingClient()
    }


    @SuppressLint("UseCompatLoadingForDrawables")
    private fun initView() {

    }


    private fun handleEvents() {

        // Leaves the screen without buying and without changing the stored premium time.
        findViewById<ImageView>(R.id.btnClose).setOnClickListener {
            finish()
        }

        // Each tier handler follows the same order: record the tier index, start the asynchronous
        // purchase lookup, clear all rows, then restyle its own row. The highlight therefore
        // changes before Play's sheet appears.
        findViewById<LinearLayout>(R.id.btnOneWeek).setOnClickListener {
            mIndexSelected = 1
            launchBillingSub(SUB_WEEK)
            resetButtonShop()
            findViewById<LinearLayout>(R.id.btnOneWeek).setBackgroundResource(R.drawable.bg_item_vip_selected)
            findViewById<LinearLayout>(R.id.layoutOneWeek).setBackgroundResource(R.drawable.bg_white_vip)
            findViewById<LinearLayout>(R.id.layoutOneWeek2).setBackgroundColor(Color.TRANSPARENT)


        }

        findViewById<LinearLayout>(R.id.btnOneMonth).setOnClickListener {
            mIndexSelected = 2
            launchBillingSub(SUB_MONTH)
            resetButtonShop()
            findViewById<LinearLayout>(R.id.btnOneMonth).setBackgroundResource(R.drawable.bg_item_vip_selected)
            findViewById<LinearLayout>(R.id.layoutOneMonthly).setBackgroundResource(R.drawable.bg_white_vip)
            findViewById<LinearLayout>(R.id.layoutOneMonthly2).setBackgroundColor(Color.TRANSPARENT)

        }

        findViewById<LinearLayout>(R.id.btnOneYear).setOnClickListener {
            mIndexSelected = 3
            launchBillingSub(SUB_YEAR)
            resetButtonShop()
            findViewById<LinearLayout>(R.id.btnOneYear).setBackgroundResource(R.drawable.bg_item_vip_selected)
            findViewById<LinearLayout>(R.id.layoutOneYearly).setBackgroundResource(R.drawable.bg_white_vip)
            findViewById<LinearLayout>(R.id.layoutOneYearly2).setBackgroundColor(Color.TRANSPARENT)
        }

    }

    /**
     * Puts all three tier rows in the unselected style (outer and first inner layout transparent,
     * second inner layout grey); the click handlers then apply the selected style to one row.
     */
    private fun resetButtonShop() {
        findViewById<LinearLayout>(R.id.btnOneMonth).setBackgroundColor(Color.TRANSPARENT)
        findViewById<LinearLayout>(R.id.layoutOneMonthly).setBackgroundColor(Color.TRANSPARENT)
        findViewById<LinearLayout>(R.id.layoutOneMonthly2).setBackgroundResource(R.drawable.bg_grey_vip)
        findViewById<LinearLayout>(R.id.btnOneWeek).setBackgroundColor(Color.TRANSPARENT)
        findViewById<LinearLayout>(R.id.layoutOneWeek).setBackgroundColor(Color.TRANSPARENT)
        findViewById<LinearLayout>(R.id.layoutOneWeek2).setBackgroundResource(R.drawable.bg_grey_vip)
        findViewById<LinearLayout>(R.id.btnOneYear).setBackgroundColor(Color.TRANSPARENT)
        findViewById<LinearLayout>(R.id.layoutOneYearly).setBackgroundColor(Color.TRANSPARENT)
        findViewById<LinearLayout>(R.id.layoutOneYearly2).setBackgroundResource(R.drawable.bg_grey_vip)
    }


    private fun setupBillingClient() {
        // The activity is passed as both arguments; here it is the PurchasesUpdatedListener whose
        // onPurchasesUpdated gets purchase results.
        mBillingClient = BillingClientSetup.getInstance(this, this)
        mBillingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                // Only an OK setup continues; on any other code no prices are fetched and the
                // labels keep their layout text.
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    // The BillingClient is ready. You can query purchases here.
                    runOnUiThread {
                        // The price query callback also updates views, so this only starts the
                        // request.
                        getPriceProduct()
                    }

                    // Asks Play for subscriptions this account already owns; a non-empty list goes
                    // to handleAlreadyPurchase.
                    mBillingClient.queryPurchasesAsync(
                        QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()
                    ) { billingResult: BillingResult, list: MutableList<Purchase> ->
                        Log.d("6666666", list.size.toString())
                        if (list.size > 0) {
                            handleAlreadyPurchase(list)
                        }
                    }
                }
            }

            override fun onBillingServiceDisconnected() {
            }
        })
    }

    /**
     * One request covers all three subscription IDs; the built params are kept in the field so
     * launchBillingSub can reuse them.
     */
    private fun getPriceProduct() {
        queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
            .setProductList(
                listOf(
                    QueryProductDetailsParams.Product.newBuilder().setProductId(SUB_WEEK)
                        .setProductType(BillingClient.ProductType.SUBS).build(),
                    QueryProductDetailsParams.Product.newBuilder().setProductId(SUB_MONTH)
                        .setProductType(BillingClient.ProductType.SUBS).build(),
                    QueryProductDetailsParams.Product.newBuilder().setProductId(SUB_YEAR)
                        .setProductType(BillingClient.ProductType.SUBS).build()
                )
            )
            .build()
        // Products Play does not return are missing from the list, so their labels stay unchanged.
        mBillingClient.queryProductDetailsAsync(queryProductDetailsParams) { billingResult, productDetailsList ->
            Log.d("5555555555", "ggggggggggggg  " + productDetailsList.size)
            runOnUiThread {

                // Each product is bound on the main thread, so the TextViews are touched there
                // whatever thread delivers this callback.
                productDetailsList.forEach {
                    runOnUiThread {
                        bindProductPrice(it)
                    }

                }
            }
        }
    }

    /**
     * Routes a product to its label by productId; an ID outside the three constants matches no
     * branch and is ignored.
     */
    private fun bindProductPrice(productDetails: ProductDetails) {
        when (productDetails.productId) {

            SUB_WEEK -> {

                // The label shows the localized formattedPrice of the first pricing phase of the
                // first subscription offer.
                Log.d(
                    "555555555",
                    "SUB_WEEK: " + productDetails.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList!![0].formattedPrice
                )
                findViewById<TextView>(R.id.txtPriceOneWeek).setText(
                    productDetails.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList!![0].formattedPrice
                )
            }

            SUB_MONTH -> {
                Log.d(
                    "555555555",
                    "sub_month: " + productDetails.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList!![0].formattedPrice
                )
                findViewById<TextView>(R.id.txtPriceOneMonth).setText(
                    productDetails.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList!![0].formattedPrice
                )
            }

            SUB_YEAR -> {
                Log.d(
                    "555555555",
                    "SUB_YEAR: " + productDetails.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList!![0].formattedPrice
                )
                findViewById<TextView>(R.id.txtPriceOneYear).setText(
                    productDetails.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList!![0].formattedPrice
                )
            }
        }

    }

    /**
     * Sends a consume request, keyed by purchase token, for each owned purchase that passes the
     * SUB_MONTH check. The listener reads the response code and discards it.
     */
    private fun handleAlreadyPurchase(purchases: MutableList<Purchase>) {
        val listener = ConsumeResponseListener { billingResult, purchaseToken ->
            billingResult.responseCode
        }
        for (item in purchases) {
            if (item.products.indexOf(SUB_MONTH) > 0) {
                val consumeParams = ConsumeParams.newBuilder().setPurchaseToken(item.purchaseToken).build()
                mBillingClient.consumeAsync(consumeParams, listener)
            }
        }
    }

    /**
     * Fetches product details again and launches the flow for the single product whose ID matches.
     * If the client is not ready, a tap only changes the highlight.
     */
    private fun launchBillingSub(productId: String) {
        if (mBillingClient.isReady) {
            mBillingClient.queryProductDetailsAsync(queryProductDetailsParams) { billingResult, productDetailsList ->
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    productDetailsList.forEach {
                        if (it.productId == productId) {
                            handleBilling(it)
                        }
                    }
                }


            }
        }
    }

    /**
     * Builds a flow for one product using the offer token of its first subscription offer.
     */
    private fun handleBilling(productDetails: ProductDetails) {
        Log.d("66666666666", productDetails.productId)
        val productDetailsParamsList =
            listOf(
                BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(productDetails)
                    .setOfferToken(productDetails.subscriptionOfferDetails?.get(0)?.offerToken.toString())
                    .build()
            )
        val billingFlowParams = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(productDetailsParamsList)
            .build()
        // The result does not come back here; Play reports it later through onPurchasesUpdated.
        mBillingClient.launchBillingFlow(this, billingFlowParams)
    }


    /**
     * Reached after Play's purchase sheet closes; a cancel or an error takes the else branch.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            Log.d("55555555555", "onPurchasesUpdated")


            // The expiry is written only if at least one purchase is PURCHASED; pending purchases
            // leave it untouched.
            if (purchases.any { it.purchaseState == Purchase.PurchaseState.PURCHASED }) {
                // Times are kept in epoch seconds; for example, a current time of 1000 s with the
                // week tier gives 1000 + 604800 = 605800.
                val currentTimeSeconds = System.currentTimeMillis() / 1000
                var timeUpgrade = currentTimeSeconds
                // The duration comes from the last tapped tier, not from the purchase's product
                // IDs. Index 3 adds 31536000 s, and 2 or any other value adds 2592000 s (30 days).
                when (mIndexSelected) {
                    1 -> timeUpgrade += 7 * 24 * 60 * 60
                    3 -> timeUpgrade += 365 * 24 * 60 * 60
                    else -> timeUpgrade += 30 * 24 * 60 * 60
                }
                // Stores the computed expiry time through BillingClientSetup.
                BillingClientSetup.updateTimeUpgrade(this, timeUpgrade)
            }

            // Acknowledgement runs after the expiry is stored, so the premium time is saved even
            // if acknowledgement fails.
            handlePurchase(purchases)
        } else {
            // Only logs; the stored expiry and the screen stay as they were.
            Log.d("55555555555", "onPurchasesUpdated fail")
        }

    }

    /**
     * Handles every purchased item in the list; items in any other state are skipped.
     */
    private fun handlePurchase(purchases: List<Purchase>?) {
        purchases?.forEach { purchase ->
            if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                if (!purchase.isAcknowledged) {

                    val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.purchaseToken)
                        .build()
                    // Play refunds subscriptions that are not acknowledged within three days, so
                    // each new purchase is acknowledged here by its token.
                    mBillingClient.acknowledgePurchase(
                        acknowledgePurchaseParams
                    ) { billingResult ->
                        val billingResponseCode = billingResult.responseCode


                        // The app moves home only on a successful acknowledgement; a purchase that
                        // was already acknowledged never reaches this point, so the screen stays
                        // open.
                        if (billingResponseCode == BillingClient.BillingResponseCode.OK) {
                        startActivity(
                            Intent(this, HomeActivity::class.java)
                        )
                        finish()
                        }
                    }
                }
            }
        }
    }


}
