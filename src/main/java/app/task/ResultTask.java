package app.task;

import java.util.concurrent.CancellationException;
import java.util.concurrent.CompletionException;
import java.util.function.Consumer;

import app.callbacks3.ErrorCallback;
import async.ResultFuture;

/**
 * The outcome of an asynchronous job: a result or an exception, set once. Listeners get the
 * completed task itself, on the completing thread (or at once when it is already complete).
 */
public class ResultTask<T> extends ResultFuture<T> {

    public static <T> ResultTask<T> forResult(T result) {
        ResultTask<T> task = new ResultTask<>();
        task.complete(result);
        return task;
    }

    public static <T> ResultTask<T> failed(Exception exception) {
        ResultTask<T> task = new ResultTask<>();
        task.fail(exception);
        return task;
    }

    public void setResult(T result) {
        complete(result);
    }

    public void setException(Exception exception) {
        fail(exception);
    }

    /**
     * The result, or null while pending or when failed.
     */
    public T getResult() {
        // isDone is checked first, so join never blocks here. A null result looks the same as a
        // pending or failed task.
        return isDone() && !isCompletedExceptionally() ? join() : null;
    }

    /**
     * The failure, or null while pending or when completed with a result.
     */
    public Exception getException() {
        // Cancellation counts as exceptional too, and is returned as the CancellationException.
        if (!isCompletedExceptionally()) {
            return null;
        }
        Throwable failure;
        try {
            join();
            return null;
        } catch (CompletionException e) {
            // join wraps the failure in CompletionException; this unwraps it to the original.
            failure = e.getCause() != null ? e.getCause() : e;
        } catch (CancellationException e) {
            failure = e;
        }
        // A Throwable that isn't an Exception, such as an Error, is wrapped so the return type
        // holds.
        return failure instanceof Exception ? (Exception) failure : new Exception(failure);
    }

    public ResultTask<T> addListener(Consumer<ResultTask<T>> listener) {
        // The two-argument lambda resolves to CompletableFuture's BiConsumer whenComplete, not to
        // the Consumer overload below, which calls back into this method.
        whenComplete((result, failure) -> listener.accept(this));
        return this;
    }

    public ResultTask<T> whenComplete(Consumer<ResultTask<T>> listener) {
        return addListener(listener);
    }

    /**
     * Hands the result and the failure (one of them null) to the callback once complete.
     */
    public ResultTask<T> enqueue(ErrorCallback callback) {
        // Exactly one of the two arguments is non-null, except a successful null result, where
        // both are null.
        whenComplete((result, failure) -> callback.onError(getResult(), getException()));
        return this;
    }
}
