// Stand-in for the Adjust SDK's AdjustAdRevenue: the ad revenue source and the revenue it is
// given, which Adjust.trackAdRevenue only logs (there is no Adjust server here).
package com.adjust.sdk;

public class AdjustAdRevenue {
    private final String mSource;
    private Double mRevenue;
    private String mCurrency;

    public AdjustAdRevenue(String source) {
        mSource = source;
    }

    public void setRevenue(Double revenue, String currency) {
        mRevenue = revenue;
        mCurrency = currency;
    }

    @Override
    public String toString() {
        return "AdjustAdRevenue{source=" + mSource + ", revenue=" + mRevenue + ", currency=" + mCurrency + "}";
    }
}
