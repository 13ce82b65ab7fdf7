package app.document;

import app.parser.MatchState;

/**
 * A longhand CSS property: an initial value, a parser for a whole declared value (match), one for
 * the value at a position inside a shorthand (apply), the step that turns a specified value into
 * a computed one, and the hooks that apply a computed value to the parts of a document. Parsing
 * gives NamedStream declarations (as ParserStreamFactory and ValuedProperty do); a computed style
 * holds FontSpec3, which carry the property, the computed value and the declared one.
 */
public abstract class BaseProperty extends TagHandler {
    /** The initial value, or null when the property has none. */
    public final BorderStyle initialValue;

    public BaseProperty(String name, boolean inherited, BorderStyle initialValue) {
        super(name, inherited);
        this.initialValue = initialValue;
    }

    /** The value that the whole list gives, or null when it is not valid for this property. */
    public abstract BorderStyle match(CssValueList values, boolean strict);

    /**
     * The declaration taken from the values at index inside a shorthand, with the number of values
     * it took in state; null when the value there is not one of this property's.
     */
    public abstract StyleProperty apply(CssValueList values, int index, boolean important, boolean strict, MatchState state);

    /** The computed value of a specified one; for most properties that is the value itself. */
    public BorderStyle computeValue(BorderStyle value, ComputeContext context) {
        return value;
    }

    @Override
    public ComputedStyle buildRule(CssValueList values, boolean important, boolean strict) {
        BorderStyle value = match(values, strict);
        return value == null ? null : new ComputedStyle(new NamedStream(this.name, value, important));
    }

    // What a computed value does to the document parts an HTML import builds. A property that
    // has no bearing on a part leaves it as it is.

    /** Applies the value to a paragraph's or a text box's formatting. */
    public void apply(BorderStyle value, ChartSettings settings) {
    }

    public void applyToRow(BorderStyle value, ParagraphState row) {
    }

    public void applyToTable(BorderStyle value, Pass2 table) {
    }

    public void applyToShape(BorderStyle value, ShapeNode shape) {
    }

    /** Applies a value of an @page rule to the page setup of a section. */
    public void applyToSection(BorderStyle value, SectionProps section) {
    }

    /** Applies the value to the document as a whole (the page background of an HTML import's body). */
    public void apply(BorderStyle value, Document2 document) {
    }

    /** Applies the value to a shape; the same as applyToShape. */
    public final void apply(BorderStyle value, ShapeNode shape) {
        applyToShape(value, shape);
    }
}
