// Stand-in for the InMobi SDK (not served here): a screenshot of an ad view taken with PixelCopy;
// the copy's outcome goes into the caller's reference.
package com.inmobi.media;

import android.view.PixelCopy;

import ref.ValueRef;

public class ra_2 {

    public static void a(ValueRef result, ra_2 target, int copyResult) {
        result.element = copyResult == PixelCopy.SUCCESS;
    }
}
