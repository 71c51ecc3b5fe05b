// Stand-in for Firebase's default heartbeat controller (minified e9.d): holds what it is made from; no heartbeat
// is sent from here.
package e9;

import android.content.Context;

import com.google.firebase.inject.Provider;

import java.util.Set;
import java.util.concurrent.Executor;

public final class d_2 {
    public final Context context;
    public final String persistenceKey;
    public final Set<e_2> consumers;
    public final Provider<ba.g_2> userAgentPublisher;
    public final Executor executor;

    public d_2(Context context, String persistenceKey, Set<e_2> consumers, Provider<ba.g_2> userAgentPublisher,
            Executor executor) {
        this.context = context;
        this.persistenceKey = persistenceKey;
        this.consumers = consumers;
        this.userAgentPublisher = userAgentPublisher;
        this.executor = executor;
    }
}
