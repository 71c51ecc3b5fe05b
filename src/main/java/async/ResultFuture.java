package async;

import java.util.concurrent.CompletableFuture;

/**
 * A future completed once, with a result or a failure.
 */
public class ResultFuture<T> extends CompletableFuture<T> {

    /**
     * Returns false when the future was already complete; the first outcome stays.
     */
    public boolean fail(Throwable failure) {
        return completeExceptionally(failure);
    }
}
