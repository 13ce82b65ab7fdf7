/*
 * Axis chart record of kind 2 whose bounds come from raw settings: the lower from property 1, the
 * upper from properties 1 and 0; property 26 holds the UpDownBars target.
 */
package app.document;

public class ReferenceRecord extends AxisChart implements AxisBoundsProvider {
    @Override
    public final Axis getLowerBound() {
        return AxisFactory.lower((Integer) this.getSettings().getRawProperty(1));
    }

    @Override
    public final Axis getUpperBound() {
        return AxisFactory.upper((Integer) this.getSettings().getRawProperty(1), (Integer) this.getSettings().getRawProperty(0));
    }

    @Override
    public int getKind() {
        return 2;
    }

    public final UpDownBars getTarget() {
        return (UpDownBars) this.getSettings().getRawProperty(26);
    }
}
