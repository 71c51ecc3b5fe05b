// Stand-in for Firebase Remote Config (not served here): the component that hands out Remote
// Config instances; the app only passes it around.
package com.google.firebase.remoteconfig;

public class RemoteConfigComponent {
}
