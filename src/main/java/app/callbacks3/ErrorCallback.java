/*
 * Callback that receives an object together with the Throwable raised for it.
 */
package app.callbacks3;

public interface ErrorCallback<T, U> {
    void onError(Object t, Throwable e);
}
