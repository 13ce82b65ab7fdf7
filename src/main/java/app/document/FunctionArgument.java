/*
 * Turns one function argument into an int by reading a single property from a PropertyBag, with
 * kind choosing both the property index and the conversion.
 */
package app.document;

public final class FunctionArgument
extends FunctionBase {
    public PropertyBag source;
    public int kind;

    @Override
    public int evaluate() {
        // Integer properties come back unchanged, ConstantValue properties give their value field,
        // and Boolean properties map false to 0 and true to 1.
        switch (this.kind) {
            case 7: {
                return (Integer)this.source.getProperty(5);
            }
            case 1: {
                return (Integer)this.source.getProperty(7);
            }
            case 2: {
                return (Integer)this.source.getProperty(6);
            }
            case 5: {
                return ((ConstantValue)this.source.getProperty(2)).value;
            }
            case 4: {
                return ((ConstantValue)this.source.getProperty(1)).value;
            }
            case 3: {
                return (Boolean)this.source.getProperty(3) == false ? 0 : 1;
            }
            case 8: {
                return (Boolean)this.source.getProperty(0) == false ? 0 : 1;
            }
            case 6: {
                return (Integer)this.source.getProperty(4);
            }
            case 9: {
                return (Integer)this.source.getProperty(8);
            }
        }
        // Any kind outside 1 to 9 reaches this throw.
        throw new IllegalStateException("Unexpected function argument.");
    }

    public FunctionArgument(int n, PropertyBag bag) {
        this.kind = n;
        this.source = bag;
    }
}
