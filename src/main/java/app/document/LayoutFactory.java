package app.document;

/**
 * Makes the value a field shows from the document it stands in and the switches it was given;
 * each kind of field keeps one as its shared factory.
 */
public interface LayoutFactory {
    BoolValue create(Document2 document, SwitchSource switches);
}
