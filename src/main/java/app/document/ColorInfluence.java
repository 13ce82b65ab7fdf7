package app.document;

/**
 * One colour with the amount it counts for, the amount as read from the file in
 * hundred-thousandths (50000 is half). MathUtil.toTransforms turns a list of them into StyleKeys:
 * the colour resolved through the marker, the amount as 16.16 fixed point. Nothing in the tree
 * creates one yet.
 */
public class ColorInfluence {
    public FormulaPart color;
    public String amount;

    public FormulaPart getColor() {
        return color;
    }
}
