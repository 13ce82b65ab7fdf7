package app.document;

/**
 * An svg element inside HTML: a replaced element laid out inline, sized by its width and height
 * attributes, with the attributes every element may carry.
 */
public final class SvgTagHandler extends DisplayBase {

    @Override
    public final boolean isInline() {
        return true;
    }

    @Override
    public final void mapAttributes(StyleFlags element, EventBus bus) {
        applyBase(element, bus, true);
        applyDimensions(element, bus);
    }
}
