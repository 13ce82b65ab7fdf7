/*
 * Holds an amount with a flag that marks it as custom. add sums the amounts and marks the result
 * custom if either operand is custom, and toString prints "amount; custom" or "amount; default".
 */
package app.document;

public final
class LengthValue3 {
    /**
     * A zero amount that is not custom.
     */
    public static LengthValue3 DEFAULT = new LengthValue3(0, false);
    public double amount;
    public boolean custom;


    public LengthValue3(double amount, boolean custom) {
        this.amount = amount;
        this.custom = custom;
    }


    public static LengthValue3 add(LengthValue3 left, LengthValue3 right) {
        return new LengthValue3(left.amount + right.amount, left.custom || right.custom);
    }


    @Override
    public final String toString() {
        String custom = this.custom ? "custom" : "default";
        return amount + "; " + custom;
    }

}
