package app.render;

/**
 * A calendar: splits a DateTime into year, month and day and builds one from them.
 */
public abstract class CalendarSystem {
    private boolean initialized;
    private int[] eraCache;

    public abstract int getYear(DateTime time);

    public abstract int getMonth(DateTime time);

    public abstract int getDayOfWeek(DateTime time);

    public abstract int getDayOfMonth(DateTime time);

    public abstract int getMonthsInYear();

    public abstract int getEra(DateTime time);

    public abstract DateTime getDateTime(int year, int month, int day, int hour, int minute, int second,
            int secondFraction, int era);

    public abstract boolean isLeapYear(int year, int era);

    public abstract int[] getEras();

    public abstract DateTime getMinDate();

    public abstract DateTime getMaxDate();

    public abstract void initialize();

    /** Checks the calendar's range and caches its eras; later calls do nothing. */
    protected final void initializeCore() {
        if (initialized) {
            return;
        }
        if (getMinDate().getTicks() > getMaxDate().getTicks()) {
            throw new IllegalStateException("calendar range is empty");
        }
        eraCache = getEras().clone();
        initialized = true;
    }

    public final boolean isInitialized() {
        return initialized;
    }

    /** The eras found by initialize, or null before it ran. */
    public final int[] cachedEras() {
        return eraCache == null ? null : eraCache.clone();
    }
}
