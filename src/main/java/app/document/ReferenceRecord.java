package app.document;

public class ReferenceRecord extends AxisChart implements ValueProvider {
    @Override
    public final Axis getStart() {
        // Settings 1 and 0 must be non-null Integers, or unboxing throws.
        return AxisFactory.createStart((Integer) this.getSettings().getRawProperty(1));
    }

    @Override
    public final Axis getEnd() {
        return AxisFactory.createEnd((Integer) this.getSettings().getRawProperty(1), (Integer) this.getSettings().getRawProperty(0));
    }

    @Override
    public int getKind() {
        return 2;
    }

    public final Hyperlink getTarget() {
        return (Hyperlink) this.getSettings().getRawProperty(26);
    }
}
