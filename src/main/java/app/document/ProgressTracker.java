/*
 * Measures how far a count has moved past a start value and reports it in mebibytes to the shared
 * counter.
 */
package app.document;

import java.math.BigDecimal;

public final class ProgressTracker {

    public long start, delta;

    public ProgressTracker(long start) {
        this.start = start;
    }

    public int getChunkIndex() {
        // Chunks are 20 MiB and numbered from 1, so a delta of 25 MiB gives chunk 2.
        return 1 + (int)(delta / 20971520d);
    }

    public void reportProgress(long count) {
        delta = count - start;
        Counter.INSTANCE.addAmount(new BigDecimal(delta / 1048576d), true);
    }

}
