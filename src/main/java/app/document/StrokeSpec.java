package app.document;

/**
 * How a CodeTable shape preset strokes its outline: the stroke kind (Scale.AUTO where the shape
 * chooses it) and, where the preset gives one, the stroke's scale. Built like FillSpec, its fill
 * counterpart in the same presets.
 */
public final class StrokeSpec {
    public final int kind;
    public final Scale scale;

    public StrokeSpec(int kind, Scale scale) {
        this.kind = kind;
        this.scale = scale;
    }
}
