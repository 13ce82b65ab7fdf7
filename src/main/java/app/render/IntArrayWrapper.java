package app.render;

/** A view of int values: the values with the scale and offset they are read with. */
public abstract class IntArrayWrapper {
    public int scale = 1;
    public int offset;

    public abstract int[] getInts();
}
