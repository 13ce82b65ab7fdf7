package app.document;

/**
 * The value a three-part shorthand gives (TripleXpathFormula.createValue): its three
 * keywords as terms in order, a part the style lacks being null in its place.
 */
public final class FormulaCondition extends BorderStyle {

    public FormulaCondition(CssKeyword first, CssKeyword second, CssKeyword third) {
        super(first);
        this.terms.add(second);
        this.terms.add(third);
    }
}
