package app.document;

public final class RecordType extends Effect {
    @Override
    public final int typeCode() {
        return 13;
    }
}
