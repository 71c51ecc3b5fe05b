/*
 * Callback that receives a single value of type T through accept.
 */
package app.callbacks3;

public interface ResultCallback<T> {
    void accept(T t);
}
