package app.document.lib;

import java.util.BitSet;

/**
 * A set of numbered flags, held as the bits of flags.
 */
public final class FlagSet {
    public final BitSet flags = new BitSet();

    /** Whether flag is set. Negative flags are never set. */
    public boolean contains(int flag) {
        return flag >= 0 && this.flags.get(flag);
    }
}
