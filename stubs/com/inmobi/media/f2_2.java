// Stand-in for the InMobi SDK (not served here): an ad's data (minified f2) handed to its web view step.
package com.inmobi.media;

public class f2_2 {
}
