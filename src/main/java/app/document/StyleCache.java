package app.document;

import app.render.KeyedLookup;

/**
 * The format view of a table row (ParagraphState.getStateCache), the row twin of ChartSettings for
 * a cell: it reads and writes the row's property set through the row itself, keys as IntCodec
 * lists them.
 */
public class StyleCache implements IndexedStore {

    /** The row border keys by border type (PathData): 0 bottom, 1 left, 2 right, 3 top, 4 inside horizontal, 5 inside vertical. */
    public static final KeyedLookup<Integer, Integer> BORDER_TYPES = new KeyedLookup<>();

    static {
        BORDER_TYPES.put(0, 4070);
        BORDER_TYPES.put(1, 4060);
        BORDER_TYPES.put(2, 4080);
        BORDER_TYPES.put(3, 4050);
        BORDER_TYPES.put(4, 4090);
        BORDER_TYPES.put(5, 4100);
    }

    public final StateListener source;
    private PathData borders;
    private HeightValue heightValue;

    public StyleCache(StateListener source) {
        this.source = source;
    }

    /** The row's borders; made on first call and reused afterwards. */
    public PathData getBorders() {
        if (borders == null) {
            borders = new PathData(this);
        }
        return borders;
    }

    private HeightRuleValue getHeightRuleValue() {
        return (HeightRuleValue) source.getValueOrDefault(4120);
    }

    /** The row height in points (stored in twips). */
    public double getHeight() {
        return getHeightRuleValue().height / 20.0;
    }

    /** The height rule: 0 at least, 1 exactly, 2 auto. The stored value is immutable, so a change stores a new one with the height kept. */
    public void setHeightRule(int rule) {
        source.setOwnValue(4120, new HeightRuleValue(rule, getHeightRuleValue().height));
    }

    /** The row height as a value that writes back into the row. */
    public HeightValue getHeightValue() {
        if (heightValue == null) {
            heightValue = new HeightValue(this);
        }
        return heightValue;
    }

    /** The height in twips, the rule kept. */
    void setHeightTwips(int twips) {
        source.setOwnValue(4120, new HeightRuleValue(getHeightRuleValue().rule, twips));
    }

    @Override
    public Object lookup(int key) {
        return source.getDefaultValue(key);
    }

    @Override
    public void store(int key, Object value) {
        source.setOwnValue(key, value);
    }

    @Override
    public Object fetch(int key) {
        return source.getOwnValue(key);
    }

    @Override
    public KeyedLookup<Integer, Integer> getIndexMap() {
        return BORDER_TYPES;
    }
}
