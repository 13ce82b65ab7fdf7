/*
 * A text-labelled measure whose value is one past its start, so start 0 gives 1. It always reports
 * itself invalid.
 */
package app.document;

public final class LabelTick extends Measure {
    public String text;

    @Override
    public final double value() {
        return this.start + 1;
    }

    @Override
    public final float floatValue() {
        return (float) (double) (this.start + 1);
    }

    @Override
    public final boolean isValid() {
        return false;
    }

    public LabelTick(int age, String measure) {
        // The measure is always built with 1 as its second argument.
        super(age, 1);
        this.text = measure;
    }

    @Override
    public final String label() {
        return this.text;
    }
}
