package app.document;

import java.util.concurrent.CancellationException;

/**
 * Lets long jobs (page layout, font subsetting) stop when the thread running them is interrupted.
 */
public final class Cancellation {

    private Cancellation() {
    }

    /** Throws CancellationException when the current thread has been interrupted; its flag stays set. */
    public static void checkInterrupted() {
        if (Thread.currentThread().isInterrupted()) {
            throw new CancellationException("The operation was interrupted.");
        }
    }
}
