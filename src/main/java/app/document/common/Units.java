package app.document.common;

/** Whole-number lengths for the HTML import's list markers (points). */
public final class Units {
    private Units() {
    }

    /** The length rounded to the nearest whole number (halves up). */
    public static int toRoundedInt(double value) {
        return (int) Math.round(value);
    }
}
