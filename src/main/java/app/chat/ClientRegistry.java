/*
 * Holds a DiscoverFilter built from a context, together with an empty raw pending list and a count
 * that starts at zero.
 */
package app.chat;

import android.content.Context;

import app.profile.DiscoverFilter;

import java.util.ArrayList;

public final class ClientRegistry {

    public static ClientRegistry instance;
    public final DiscoverFilter client;
    public final ArrayList pending;
    public int count;

    public ClientRegistry(Context context) {
        this.count = 0;
        this.pending = new ArrayList();
        this.client = new DiscoverFilter(context);
    }
}
