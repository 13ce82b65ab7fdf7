package app.document;

/**
 * The posOdd function of a SmartArt layout's if element (dgm:if func="posOdd", FormatUtil.funcTable
 * index 5): 1 when the first point the if's axis reaches stands at an odd position among its
 * siblings, else 0 (also when the axis reaches none).
 */
public final class LevelFunction extends PointPosition {

    public LevelFunction(DataModelQuery query, DataPoint point, GridState state) {
        super(query, point, state);
    }

    @Override
    public final int evaluate() {
        return getPosition(false) % 2 == 1 ? 1 : 0;
    }
}
