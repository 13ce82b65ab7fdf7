package app.render;

/** An offset from UTC in 100-nanosecond ticks. */
public final class UtcOffset {
    public static final UtcOffset ZERO = new UtcOffset(0L);
    public static final long TICKS_PER_MINUTE = 600_000_000L;

    public final long ticks;

    public UtcOffset(long ticks) {
        this.ticks = ticks;
    }

    public final int totalMinutes() {
        return (int) (ticks / TICKS_PER_MINUTE);
    }

    /** The offset as "+hh:mm" or "-hh:mm". */
    @Override
    public String toString() {
        int minutes = totalMinutes();
        char sign = minutes < 0 ? '-' : '+';
        minutes = Math.abs(minutes);
        return String.format(java.util.Locale.ROOT, "%c%02d:%02d", sign, minutes / 60, minutes % 60);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof UtcOffset && ((UtcOffset) obj).ticks == ticks;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(ticks);
    }
}
