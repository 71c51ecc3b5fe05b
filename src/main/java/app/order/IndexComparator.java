/*
 * Compares two IndexedEntry objects by their index field, so sorting puts lower indexes first.
 */
package app.order;

import java.util.Comparator;

public final class IndexComparator implements Comparator {

    @Override
    public final int compare(Object objA, Object objB) {
        IndexedEntry entryA = (IndexedEntry) objA;
        IndexedEntry entryB = (IndexedEntry) objB;

        return entryA.index - entryB.index;
    }
}
