package app.document;

/**
 * Keeps a composite layout's width to height at its aspect ratio (the composite algorithm's "ar"
 * parameter, ECMA-376 Part 1, 21.4.2): the side that is too long for the other is shortened. With
 * one side unbounded, that side follows from the other.
 */
public final class AspectRatioScaler extends HandlerBase {
    public final float ratio;

    public AspectRatioScaler(float ratio) {
        this.ratio = ratio;
    }

    /**
     * Both rules unbounded leave everything as it is. The new value is set on the rule and pushed
     * on the constraint list, so later solves of the pass keep it.
     */
    @Override
    public final void handle(MeasureValue widthRule, MeasureValue heightRule, Engine context) {
        float width = widthRule.value;
        float height = heightRule.value;
        boolean widthOpen = Float.isInfinite(width);
        boolean heightOpen = Float.isInfinite(height);
        if (widthOpen && heightOpen) {
            return;
        }
        if (!widthOpen && (heightOpen || width / height <= this.ratio)) {
            // Width 100 at ratio 2 gives height 50.
            float newHeight = width / this.ratio;
            heightRule.applyValue(newHeight);
            context.constraints.addRule(newHeight, heightRule);
        } else {
            // Height 50 at ratio 4 gives width 200 when the width is open, or shortens a wider one.
            float newWidth = height * this.ratio;
            widthRule.applyValue(newWidth);
            context.constraints.addRule(newWidth, widthRule);
        }
    }

    @Override
    public final boolean isSupported() {
        return true;
    }
}
