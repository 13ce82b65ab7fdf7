package app.document;

/**
 * The layout style of a table row (LayoutNode3.layoutState of a LayoutRun): enabled makes the row
 * answer LayoutRun.isBreakable at once; without it the rows before it and its cells decide. Shared
 * like the other layout styles: equal styles compare and hash on this field.
 */
public final class BlockState extends Style3 {
    public boolean enabled;

    public BlockState(Owner owner) {
        super(owner);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!isSameClass(obj)) {
            return false;
        }
        return enabled == ((BlockState) obj).enabled;
    }

    @Override
    public final void computeHash() {
        hashBool(enabled);
    }
}
