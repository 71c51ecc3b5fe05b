// Stand-in for Play In-App Review (not served here): a token for one review flow.
package com.google.android.play.core.review;

public class ReviewInfo {

    ReviewInfo() {
    }
}
