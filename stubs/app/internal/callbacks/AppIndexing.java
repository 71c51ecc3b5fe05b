// Stand-in for the Facebook SDK's codeless app indexer under the name the code uses: its log tag.
package app.internal.callbacks;

final class AppIndexing {

    static String getTag() {
        return "AppIndexing";
    }
}
