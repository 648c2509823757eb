// Stand-in for Google Mobile Ads' AdMobAdapter: only a class token here, naming the network
// whose extras an AdRequest carries (e.g. the collapsible-banner extra); there is no ad server.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
    private AdMobAdapter() {
    }
}
