package app.document;

/**
 * An argument of a field instruction that can give its text: the range of the document it was
 * read from and its value.
 */
public interface TextProvider {
    Event getRange();

    BoolValue getValue();
}
