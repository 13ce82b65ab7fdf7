package app.document;

/**
 * A value that carries only its type code (see BoolValue) and otherwise the defaults: no name,
 * no message, the number 0. With type 0 it is the empty result a field gives before it is
 * evaluated.
 */
public final class DefaultBoolValue extends BoolValue {
    public final int type;

    public DefaultBoolValue(int type) {
        this.type = type;
    }

    @Override
    public final int getType() {
        return this.type;
    }
}
