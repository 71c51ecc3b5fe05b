// Stand-in for the AppLovin SDK (not served here): the value (minified com.applovin.impl.ql) its ad code hands to a function.
package com.applovin.impl;

public class ql {
}
