// Stand-in for the Google Mobile Ads SDK's AdMob adapter (not served here): the key under which an
// AdRequest keeps the network extras meant for AdMob, such as "npa".
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
