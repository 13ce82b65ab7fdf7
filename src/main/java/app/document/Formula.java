package app.document;

/**
 * One shape guide formula as the binary shape records store it: its operation, the flags that mark
 * which of the three arguments refer to other formulas (bits 32, 64 and 128 for arguments 1, 2 and
 * 3), and the three arguments.
 */
public final class Formula {
    public int type;
    public int flags;
    public int arg1;
    public int arg2;
    public int arg3;

    /** True when the first argument refers to another formula. */
    public boolean hasArg1() {
        return (flags & 32) != 0;
    }

    public boolean hasArg2() {
        return (flags & 64) != 0;
    }

    public boolean hasArg3() {
        return (flags & 128) != 0;
    }
}
