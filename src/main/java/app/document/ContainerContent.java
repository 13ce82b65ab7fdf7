package app.document;

/**
 * The content record of a container box (ContainerBox.content): its flags, tested with
 * CharRanges.hasFlag100 by FloatLayoutHelper.selectParentOrSelf. Nothing in the tree creates it yet.
 */
public final class ContainerContent {
    public int flags;

    public int getFlags() {
        return flags;
    }
}
