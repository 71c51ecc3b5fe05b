// Stand-in for the Google Mobile Ads SDK (not served here): an ad request; no ad network ever
// receives it.
package com.google.android.gms.ads;

public class AdRequest {

    protected AdRequest(Builder builder) {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
