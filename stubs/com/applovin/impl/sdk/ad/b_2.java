// Stand-in for the AppLovin SDK (not served here): the ad lambda (minified sdk.ad.b.G) that hands a value on to a function.
package com.applovin.impl.sdk.ad;

import com.applovin.impl.ql;

public final class b_2 {

    private b_2() {
    }

    public static Object G(o.a_2 function, ql value) {
        return function.apply(value);
    }
}
