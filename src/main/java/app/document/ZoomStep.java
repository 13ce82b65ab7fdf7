/*
 * Filter step that divides a value by 100 and adds two digits of precision.
 */
package app.document;

public final class ZoomStep extends FilterStep {
    @Override
    public final BoolValue apply(ComparableValue cr) {
        // For example, 250 at precision 0 becomes 2.5 at precision 2.
        return ComparableValue.derive(cr, cr.value * 0.01d, cr.precision + 2);
    }

    @Override
    public final int precedence() {
        return 1;
    }
}
