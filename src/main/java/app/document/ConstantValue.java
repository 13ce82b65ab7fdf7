package app.document;

/**
 * A fixed integer setting of a chart element, as read from its val attribute.
 */
public final class ConstantValue {
    public final int value;

    public ConstantValue(int value) {
        this.value = value;
    }
}
