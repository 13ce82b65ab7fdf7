package app.document;

/**
 * Gives text that a field command inserts the run format of the field: the formatting of the
 * field's start character (ReferenceCommand's collected text).
 */
public final class CommandTextSink implements FormatProvider {
    public final FieldState field;

    public CommandTextSink(FieldState field) {
        this.field = field;
    }

    @Override
    public DocProperties getFormat() {
        return (DocProperties) this.field.state.startNode.currentRun().copy();
    }
}
