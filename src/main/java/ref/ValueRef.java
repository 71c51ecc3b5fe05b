package ref;

import java.io.Serializable;

/**
 * A value a callback fills in for its caller (one element, as Kotlin's Ref.ObjectRef).
 */
public final class ValueRef implements Serializable {

    /**
     * Null until a callback sets it; read only after that callback has run.
     */
    public Object element;
}
