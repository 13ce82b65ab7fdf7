/*
 * Keeps a running BigDecimal total and a long unit count, and can start a ReportThread when enough
 * time has passed or enough has built up since the last report. Both add methods do nothing when
 * UsageTracker's mode is NONE. Each lock is held only around the single field it guards: totalLock
 * for total, unitsLock for units and timeLock for lastReport. The static INSTANCE is the shared
 * entry point.
 */
package app.document;

import java.math.BigDecimal;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public final class Counter {
    public final class ReportThread extends Thread {
        public ReportThread(byte unused) {
        }

        @Override
        public final void run() {
            UsageTracker tracker = UsageTracker.instance;
        }
    }

    /**
     * Guards reads and writes of lastReport in both add methods.
     */
    public Lock timeLock = new ReentrantLock();
    public long units = 0L;
    public long lastTime = -1L;
    public BigDecimal total = BigDecimal.ZERO;
    public Lock unitsLock = new ReentrantLock();
    /**
     * A total above 100 allows a report after only 5 seconds instead of 12 hours.
     */
    public final BigDecimal threshold = new BigDecimal(100);
    public Lock checkLock = new ReentrantLock();
    /**
     * Starts at 0, so the first reporting call sees an elapsed time of roughly the whole epoch and
     * always starts a report.
     */
    public long lastReport = 0L;
    public int pending = 0;
    public Lock pendingLock = new ReentrantLock();
    public Lock totalLock = new ReentrantLock();
    public long lastCheck = -1L;
    public static Counter INSTANCE = new Counter();

    public final void addAmount(BigDecimal amount, boolean report) {
        if (UsageTracker.getMode() != TrackingMode.NONE) {
            BigDecimal zero = BigDecimal.ZERO;
            BigDecimal newTotal;
            this.totalLock.lock();

            try {
                // The new total is captured inside the lock, so the threshold test uses the value
                // this call produced.
                newTotal = this.total = this.total.add(amount);
            } finally {
                this.totalLock.unlock();
            }

            if (report) {
                long now = System.currentTimeMillis();
                long lastReport;
                this.timeLock.lock();

                try {
                    lastReport = this.lastReport;
                } finally {
                    this.timeLock.unlock();
                }

                long elapsed = now - lastReport;
                // Elapsed is in milliseconds: more than 12 hours always reports, and more than 5
                // seconds reports only if the total exceeds 100; for example 6000 ms with a total
                // of 150 reports, but 4000 ms does not.
                if (elapsed > 43200000L || elapsed > 5000L && newTotal.compareTo(this.threshold) > 0) {
                    (new ReportThread((byte) 0)).start();
                    // The time is read again after the thread starts, and lastReport is stored
                    // under timeLock.
                    now = System.currentTimeMillis();
                    this.timeLock.lock();

                    try {
                        this.lastReport = now;
                    } finally {
                        this.timeLock.unlock();
                    }
                }

            }
        }
    }

    public final void addUnits(long count, boolean report) {
        if (UsageTracker.getMode() != TrackingMode.NONE) {
            long newUnits;
            this.unitsLock.lock();

            try {
                // The updated count is captured inside the lock for the report test below.
                newUnits = (this.units += count);
            } finally {
                this.unitsLock.unlock();
            }

            if (report) {
                long now = System.currentTimeMillis();
                long lastReport;
                this.timeLock.lock();

                try {
                    lastReport = this.lastReport;
                } finally {
                    this.timeLock.unlock();
                }

                long elapsed = now - lastReport;
                // Same rule as addAmount, but the early 5-second report needs more than 30 units;
                // for example 40 units after 6000 ms reports.
                if (elapsed > 43200000L || (elapsed > 5000L && newUnits > 30L)) {
                    (new ReportThread((byte) 0)).start();
                    now = System.currentTimeMillis();
                    this.timeLock.lock();

                    try {
                        this.lastReport = now;
                    } finally {
                        this.timeLock.unlock();
                    }

                }
            }
        }
    }
}
