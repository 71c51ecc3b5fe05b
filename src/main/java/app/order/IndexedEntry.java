package app.order;

/**
 * An entry with a position, ordered by IndexComparator.
 */
public class IndexedEntry {
    /**
     * The position IndexComparator sorts on; the class declares nothing else.
     */
    public int index;
}
