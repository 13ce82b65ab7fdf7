/*
 * Adds a title string and a description string to ValuePair.
 */
package app.document;

public final class LabeledText extends ValuePair {

    public String title;

    public String description;

}
