// Stand-in for the two steps of Sentry's view-hierarchy snapshot that are private in the real jar
// (ViewHierarchyEventProcessor's viewToNode and addChildren), done through its public snapshot.
package io.sentry.android.core;

import android.view.View;

import io.sentry.internal.viewhierarchy.ViewHierarchyExporter;
import io.sentry.protocol.ViewHierarchyNode;

import java.util.Collections;
import java.util.List;

public final class ViewHierarchyNodes {

    private ViewHierarchyNodes() {
    }

    /** The node of the view alone, without its children. */
    public static ViewHierarchyNode viewToNode(View view) {
        ViewHierarchyNode node = ViewHierarchyEventProcessor.snapshotViewHierarchy(view, Collections.emptyList()).getWindows().get(0);
        node.setChildren(null);
        return node;
    }

    /** Gives the view's node its children's nodes, as the exporters export them. */
    public static void addChildren(View view, ViewHierarchyNode node, List<ViewHierarchyExporter> exporters) {
        node.setChildren(ViewHierarchyEventProcessor.snapshotViewHierarchy(view, exporters).getWindows().get(0).getChildren());
    }
}
