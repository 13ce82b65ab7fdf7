package app.render;

/**
 * The layer group of a block box (BlockBox2.buildLayer): where the block stands (its position, as
 * GraphicsUtils.pointFromThousandths packs it), the offset its alignment adds, and whether it is
 * a block-level box.
 */
public final class BlockLayer extends LayerGroup {
    public final long position;
    public final int alignOffset;
    public final boolean blockLevel;

    public BlockLayer(long position, int alignOffset, boolean blockLevel) {
        this.position = position;
        this.alignOffset = alignOffset;
        this.blockLevel = blockLevel;
    }
}
