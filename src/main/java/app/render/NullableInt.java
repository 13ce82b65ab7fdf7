/*
 * An int that may be absent: the no-argument constructor leaves present false, and getOrDefault
 * then returns the default.
 */
package app.render;

public final class NullableInt {
    public int value;
    public boolean present;

    public final int getOrDefault(int def) {
        if (!this.present) {
            return def;
        }
        return this.value;
    }

    public NullableInt(int value) {
        this.value = value;
        this.present = true;
    }

    /**
     * An absent value hashes to 0, the same as a present 0; equals still tells the two apart
     * through the flag.
     */
    public final int hashCode() {
        if (!this.present) {
            return 0;
        }

        return this.value;
    }

    public final boolean equals(Object other) {
        if (!(other instanceof NullableInt)) {
            return false;
        }
        NullableInt nint = (NullableInt) other;
        return this.present == nint.present && this.value == nint.value;
    }

    public NullableInt() {
    }
}
