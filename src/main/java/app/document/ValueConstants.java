package app.document;

/** Shared field values handed back by field resolvers. */
final class ValueConstants {

    /** The boolean true a resolved condition (a NEXT field) answers with. */
    static final BoolValue TRUE = new BooleanValue(true);

    private ValueConstants() {
    }
}
