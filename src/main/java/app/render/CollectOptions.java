package app.render;

/**
 * What ImageCodec.collectPaths expands a path with (NodeCollector.visitPath): the path's line format
 * and three positional flags. The call site gives the flags no meaning (it passes all false), so
 * they are kept under neutral names.
 */
public final class CollectOptions {
    public ModelPair model;
    public boolean flag1;
    public boolean flag2;
    public boolean flag3;

    public CollectOptions(ModelPair model, boolean flag1, boolean flag2, boolean flag3) {
        this.model = model;
        this.flag1 = flag1;
        this.flag2 = flag2;
        this.flag3 = flag3;
    }
}
