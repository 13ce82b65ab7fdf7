/*
 * Chooses the output node for a media item. A preset wins. Byte-typed items share a byte node that
 * is created once and inserted first among the resolver's children. All other items share a
 * default node that is created once and appended to the resolver.
 */
package app.document;

public final class ShaderSelector extends SectionLayout2 {
    public office.engine.core.lib.ByteFormatNode byteOutput;
    public office.engine.core.lib.DefaultFormatNode fallbackOutput;

    /**
     * Both nodes are created only on first use.
     */
    @Override
    public final app.render.Node2 resolve(MediaItem item) {
        if (this.preset != null) return this.preset;
        // 5121 is the unsigned byte data type
        boolean isByte = item.getFormat().getDataType() == 5121;
        if (isByte) {
            if (this.byteOutput == null) {
                this.byteOutput = new office.engine.core.lib.ByteFormatNode();
                this.byteOutput.parent = this.resolver;
                this.resolver.children.add(0, this.byteOutput);
            }
            return this.byteOutput;
        }
        if (this.fallbackOutput == null) {
            this.fallbackOutput = new office.engine.core.lib.DefaultFormatNode();
            this.resolver.addChild(this.fallbackOutput);
        }
        return this.fallbackOutput;
    }

    /**
     * Ignores the preset and returns the default node.
     */
    @Override
    public final app.render.Node2 current() {
        if (this.fallbackOutput == null) {
            this.fallbackOutput = new office.engine.core.lib.DefaultFormatNode();
            this.resolver.addChild(this.fallbackOutput);
        }
        return this.fallbackOutput;
    }

    public ShaderSelector(IdCounter owner, office.engine.core.lib.LayoutOptions BitOps) {
        super(owner, BitOps);
    }

    /**
     * True when the item differs from the current position or resolves to another node. Resolving
     * may create either node as a side effect.
     */
    @Override
    public final boolean accepts(MediaItem mi) {
        return this.isDifferent(mi) || this.resolve(mi) != this.resolve(this.currentPosition);
    }
}
