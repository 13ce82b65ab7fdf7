package app.render;

/**
 * A reference to a value that may be left unset: get() gives the value, or null when there is
 * none. MathUtil.hasUsableValue and isNullPoint read it; PaintSource is one. Nothing in the tree
 * implements it yet.
 */
public interface ValueRef {

    /** A value that knows whether it was set. */
    interface Value {
        boolean isSet();
    }

    Value get();
}
