// Stand-in for Google DataTransport (not served here): the app only passes it around.
package com.google.android.datatransport;

public interface TransportFactory {
}
