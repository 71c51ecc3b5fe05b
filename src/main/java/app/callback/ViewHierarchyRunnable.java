/*
 * Holds five untyped values and casts them when run, in one of two ways chosen by mode. Mode 0
 * hands them to a static method of h2_2.b_2.a. Any other mode builds a Sentry ViewHierarchy from a
 * root View, stores it in an AtomicReference and counts down a CountDownLatch, so the thread
 * waiting on the latch can read the result.
 */
package app.callback;

import android.os.Handler;
import android.view.View;
import android.webkit.WebView;

import com.inmobi.media.f2_2;
import com.inmobi.media.h2_2;

import io.sentry.ILogger;
import io.sentry.android.core.ViewHierarchyEventProcessor;
import io.sentry.android.core.ViewHierarchyNodes;
import io.sentry.SentryLevel;
import io.sentry.protocol.ViewHierarchy;
import io.sentry.protocol.ViewHierarchyNode;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

public final class ViewHierarchyRunnable implements Runnable {
    /**
     * Every field is typed Object so that both modes can share one class. The field names fit the
     * non-zero mode only.
     */
    public final Object hierarchyList;
    public final Object latch;
    public final Object logger;
    public final int mode;
    public final Object reference;
    public final Object view;

    public ViewHierarchyRunnable(Object reference, Object view, Object hierarchyList, Object latch, Object logger, int mode) {
        this.mode = mode;
        this.reference = reference;
        this.view = view;
        this.hierarchyList = hierarchyList;
        this.latch = latch;
        this.logger = logger;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                // In mode 0 the same fields hold other types: hierarchyList must be a Handler,
                // latch an h2_2.b_2 and logger a WebView.
                h2_2.b_2.a.a((h2_2.b_2.a) this.reference, (f2_2) this.view, (Handler) this.hierarchyList, (h2_2.b_2) this.latch, (WebView) this.logger);
                return;
            default:
                AtomicReference atomicReference = (AtomicReference) this.reference;
                View rootView = (View) this.view;
                List list = (List) this.hierarchyList;
                CountDownLatch countDownLatch = (CountDownLatch) this.latch;
                ILogger iLogger = (ILogger) this.logger;
                try {
                    // Capacity 1 because the hierarchy's window list holds only the root node. The
                    // root's children are attached under that node.
                    ArrayList arrayList = new ArrayList(1);
                    ViewHierarchy hierarchy = new ViewHierarchy("android_view_system", arrayList);
                    // The root view becomes the top node, and addChildren then walks its
                    // descendants beneath it, using the given list.
                    ViewHierarchyNode node = ViewHierarchyNodes.viewToNode(rootView);
                    arrayList.add(node);
                    ViewHierarchyNodes.addChildren(rootView, node, list);
                    // The result is stored before countDown, so a thread woken by the latch finds
                    // it set.
                    atomicReference.set(hierarchy);
                    countDownLatch.countDown();
                    return;
                } catch (Throwable throwable) {
                    iLogger.log(SentryLevel.ERROR, "Failed to process view hierarchy.", throwable);
                    return;
                }
        }
    }
}
