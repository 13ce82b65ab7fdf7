package app.document;

/**
 * A shape guide formula after parsing: its operator and operand names, evaluated against the
 * guides already known (a Transformer such as GuideList).
 */
public abstract class Expression implements Cloneable {
    /**
     * The formula's text as written, such as "+- w 0 x1".
     */
    public String text;
    /**
     * The formula written with its operands' names in place, filled in while it is compiled.
     */
    public String pattern;

    public abstract double evaluate(Transformer guides);

    /**
     * The operands are strings, so the copy shares nothing that changes.
     */
    public Expression copy() {
        try {
            return (Expression) clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The part at index, or null when the formula has fewer parts (index 0 is the formula type).
     */
    protected static String operandAt(String[] parts, int index) {
        return index < parts.length ? parts[index] : null;
    }

    /**
     * An operand is a number or the name of a guide, which the guides resolve.
     */
    protected static double valueOf(String operand, Transformer guides) {
        if (operand == null) {
            throw new IllegalStateException("Formula operand is missing.");
        }
        return XmlUtil.parseDoubleOrLookup(operand, guides);
    }
}
