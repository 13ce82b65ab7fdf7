package app.document;

/**
 * The text rules of a diagram text node, read from its constraint graph once it is solved: the
 * margins lMarg, rMarg, tMarg and bMarg (constraint types 20, 25, 33 and 6) and the primary and
 * secondary font sizes primFontSz and secFontSz (22 and 27), the nodes ParagraphLayoutNode.initRules
 * creates. A rule with no value reads 0. Equal values make equal locations, so a location can be part
 * of the fit cache's key.
 */
public final class Location {
    public float leftInset;
    public float rightInset;
    public float topInset;
    public float bottomInset;
    public int parentFontSize;
    public int childFontSize;

    public Location(ConstraintGraph rules) {
        this.leftInset = valueOf(rules, 20);
        this.rightInset = valueOf(rules, 25);
        this.topInset = valueOf(rules, 33);
        this.bottomInset = valueOf(rules, 6);
        this.parentFontSize = (int) valueOf(rules, 22);
        this.childFontSize = (int) valueOf(rules, 27);
    }

    private static float valueOf(ConstraintGraph rules, int type) {
        MeasureValue rule = rules.findNode(type);
        return rule == null || Float.isInfinite(rule.value) ? 0.0F : rule.value;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof Location)) {
            return false;
        }
        Location o = (Location) other;
        return leftInset == o.leftInset && rightInset == o.rightInset && topInset == o.topInset
                && bottomInset == o.bottomInset && parentFontSize == o.parentFontSize
                && childFontSize == o.childFontSize;
    }

    @Override
    public int hashCode() {
        int result = Float.floatToIntBits(leftInset);
        result = result * 31 + Float.floatToIntBits(rightInset);
        result = result * 31 + Float.floatToIntBits(topInset);
        result = result * 31 + Float.floatToIntBits(bottomInset);
        result = result * 31 + parentFontSize;
        return result * 31 + childFontSize;
    }
}
