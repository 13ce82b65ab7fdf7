/*
 * A CSS value that holds one double, 1.0 by default. copy() duplicates it through clone() and
 * turns CloneNotSupportedException into IllegalStateException.
 */
package app.document;

public class ValueBox extends CssValue implements Cloneable {
    public double value;

    public ValueBox() {
        value = 1.0;
    }

    public ValueBox(double value) {
        this.value = value;
    }

    @Override
    public final CssValue copy() {
        try {
            return (ValueBox)clone();
        } catch (CloneNotSupportedException ex) {
            throw new IllegalStateException(ex);
        }
    }
}
