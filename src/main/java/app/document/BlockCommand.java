package app.document;

/**
 * An update a field's load result makes to the document: the result's render() builds one for
 * the field (its text, or the content of a completion event) and executes it.
 */
public abstract class BlockCommand {
    /** The field whose result this command writes. */
    public final FieldState field;

    protected BlockCommand(FieldState field) {
        this.field = field;
    }

    public abstract void execute();
}
