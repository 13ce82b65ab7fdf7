package app.document;

public final class FieldNode2 extends ReferenceRecord implements AxisReference
{
    @Override
    public final Axis getTarget2() {
        final AxisList axes = this.axes;
        // Property 2 holds the axis index; when it is absent, -1 is passed to byIndex.
        final Object value = this.getSettings().getProperty(2);
        return axes.byIndex((value != null) ? ((Integer)value).intValue() : -1);
    }
    
    @Override
    public final int getKind() {
        return 3;
    }
}
