// Stand-in for the Adjust SDK's AdjustEvent: the event token and the revenue it is given, which
// Adjust.trackEvent only logs (there is no Adjust server here).
package com.adjust.sdk;

public class AdjustEvent {
    private final String mEventToken;
    private Double mRevenue;
    private String mCurrency;

    public AdjustEvent(String eventToken) {
        mEventToken = eventToken;
    }

    public void setRevenue(double revenue, String currency) {
        mRevenue = revenue;
        mCurrency = currency;
    }

    @Override
    public String toString() {
        return "AdjustEvent{token=" + mEventToken + ", revenue=" + mRevenue + ", currency=" + mCurrency + "}";
    }
}
