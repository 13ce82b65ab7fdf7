/*
 * Orders Measure objects by value() through MathUtil.compareValues; when MathUtils.isInvalid flags
 * that result, MathUtil.compareFields on the start fields decides. Both arguments are cast to
 * Measure, so any other type throws ClassCastException.
 */
package app.document;

import app.render.MathUtil;
import app.render.MathUtils;
import java.util.Comparator;

public final class ItemComparator implements Comparator {
    @Override
    public final int compare(final Object object1, final Object object2) {
        final Measure item1 = (Measure) object1;
        final Measure item2 = (Measure) object2;

        return !MathUtils.isInvalid(MathUtil.compareValues(item1.value(), item2.value())) ? MathUtil.compareValues(item1.value(), item2.value()) :
            (MathUtil.compareFields(item1.start, item2.start) != 0 ? MathUtil.compareFields(item1.start, item2.start) : 0);
    }
}
