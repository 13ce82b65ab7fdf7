package app.render;

/** Keeps the longest length it is given. */
public class MaxLengthAccumulator extends LengthAccumulator {
    @Override
    public void add(double length) {
        if (length > value) {
            value = (float) length;
        }
    }
}
