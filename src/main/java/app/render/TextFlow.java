package app.render;

/**
 * How text flows in an export (ShapeSettings.textFlow): 0 when it does not flow, otherwise the
 * flow type (2, 5 and 7 wrap). A new flow is off.
 */
public final class TextFlow {
    public int type;

    /** True when a flow type is set. */
    public boolean isEnabled() {
        return type != 0;
    }
}
