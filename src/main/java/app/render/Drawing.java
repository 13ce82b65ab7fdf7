package app.render;

/**
 * A drawing of a given size: nodes drawn in order on one page of width by height. render plays
 * it to a render device: the page, then each group, path and text run as the tree holds them.
 */
public final class Drawing extends Container {
    /** Width in the low and height in the high 32 bits, as float bits. */
    public final long size;

    public Drawing(float width, float height) {
        this.size = MathUtil.size(width, height);
    }

    public float getWidth() {
        return Float.intBitsToFloat((int) size);
    }

    public float getHeight() {
        return Float.intBitsToFloat((int) (size >>> 32));
    }

    public void render(final RenderDevice device) {
        device.beginPage(new PageInfo(0, getWidth(), getHeight()));
        accept(new Visitor4() {
            @Override
            public void visitLayer(Builder layer) {
                device.drawGroup(layer);
            }

            @Override
            public void visitGroupEnd(Builder group) {
                device.endGroup(group);
            }

            @Override
            public void visitPath(PathNode path) {
                device.drawPath(path);
            }

            @Override
            public void visitText(TextRun run) {
                device.drawText(run);
            }
        });
        device.finish();
    }
}
