/*
 * Three-part position ordered by major, then minor, then patch, and added part by part with
 * saturation. maxPosition, the all-MAX_VALUE value, prints as "inline", and adding anything
 * non-negative to it keeps it there.
 */
package app.document;

import app.render.MathUtil;

public final class LayoutPosition {
    public static LayoutPosition maxPosition = new LayoutPosition(Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE);
    public static LayoutPosition zeroPosition = new LayoutPosition(0, 0, 0);
    public int major;
    public int minor;
    public int patch;

    public LayoutPosition(int major, int minor, int patch) {
        this.major = major;
        this.minor = minor;
        this.patch = patch;
    }

    /** Adds two values, clamping to Integer.MAX_VALUE on overflow. */
    public static int saturatedAdd(int a, int b) {
        int sum = a + b;
        return sum >= 0 ? sum : Integer.MAX_VALUE;
    }

    public final int compareTo(LayoutPosition other) {
        // A null other sorts below every position.
        if (other == null) {
            return 1;
        }
        // The order is lexicographic, so 1.2.9 is less than 1.3.0.
        int major = MathUtil.compare(this.major, other.major);
        if (major != 0) {
            return major;
        }
        int minor = MathUtil.compare(this.minor, other.minor);
        if (minor != 0) {
            return minor;
        }
        return MathUtil.compare(this.patch, other.patch);
    }

    public final LayoutPosition plus(LayoutPosition other) {
        return new LayoutPosition(
                saturatedAdd(this.major, other.major),
                saturatedAdd(this.minor, other.minor),
                saturatedAdd(this.patch, other.patch)
        );
    }

    public final String toString() {
        // "inline" is printed only when all three parts are MAX_VALUE; otherwise the form is
        // major.minor.patch.
        if (this.major == Integer.MAX_VALUE && this.minor == Integer.MAX_VALUE && this.patch == Integer.MAX_VALUE) {
            return "inline";
        }
        return this.major + "." + this.minor + "." + this.patch;
    }
}
