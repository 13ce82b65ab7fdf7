package app.document;

/**
 * A DrawingML path coordinate: a number, or the name of a shape guide whose value stands in its
 * place ("w", "hc", "adj1").
 */
public final class Dimension implements Cloneable {
    public double value;
    public String name;

    public Dimension(double value) {
        this.value = value;
    }

    /**
     * Text that reads as a number is kept as that number; any other text is a guide name.
     */
    public Dimension(String text) {
        double number = Double.NaN;
        if (text != null && !text.isEmpty()) {
            try {
                number = Double.parseDouble(text.trim());
            } catch (NumberFormatException e) {
                number = Double.NaN;
            }
        }
        if (Double.isNaN(number)) {
            this.name = text;
        } else {
            this.value = number;
        }
    }

    public final boolean isGuide() {
        return this.name != null;
    }

    /**
     * The coordinate's value, with a guide name looked up in the transformer's guides.
     */
    public final double resolve(Transformer transformer) {
        if (this.name == null) {
            return this.value;
        }
        return XmlUtil.parseDoubleOrLookup(this.name, transformer);
    }

    public final Dimension copy() {
        Dimension copy = new Dimension(this.value);
        copy.name = this.name;
        return copy;
    }

    @Override
    public String toString() {
        return this.name != null ? this.name : Double.toString(this.value);
    }
}
