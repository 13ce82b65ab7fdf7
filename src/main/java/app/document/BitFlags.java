/*
 * Holds an int bit set whose bits are switched one at a time through BitOps.updateBit; the
 * no-argument constructor starts from 20516.
 */
package app.document;

import app.render.BitOps;

public final class BitFlags {
    public int flags;

    public final void setFlag(int flag, boolean enable) {
        this.flags = BitOps.updateBit(this.flags, flag, enable);
    }

    public BitFlags() {
        this.flags = 20516;
    }

    public BitFlags(int bitMask) {
        this.flags = bitMask;
    }
}
