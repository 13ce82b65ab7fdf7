package app.document;

/**
 * A shape guide as DrawingML writes it (a:gd): its name and formula; a built-in guide comes with
 * the preset and is not written (XmlUtil.writeGuideList).
 */
public class Guide {
    public String name;
    public Expression formula;
    public boolean builtIn;

    public Guide(String name, Expression formula, boolean builtIn) {
        this.name = name;
        this.formula = formula;
        this.builtIn = builtIn;
    }
}
