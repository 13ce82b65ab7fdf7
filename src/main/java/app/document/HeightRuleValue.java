package app.document;

/**
 * A height in twips and the rule that applies it: 0 at least, 1 exactly, 2 auto (the height is
 * ignored). Rows carry it as property 4120, text frames as paragraph property 1430.
 */
public final class HeightRuleValue {
    public final int rule;
    public final int height;

    public HeightRuleValue(int rule, int height) {
        this.rule = rule;
        this.height = height;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof HeightRuleValue)) {
            return false;
        }
        HeightRuleValue other = (HeightRuleValue) obj;
        return other.rule == this.rule && other.height == this.height;
    }

    @Override
    public final int hashCode() {
        return this.rule ^ (this.height << 2);
    }
}
