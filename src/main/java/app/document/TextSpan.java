package app.document;

/**
 * One text segment of a bordered line box (a type-32 box): where it starts and how tall it is.
 * MathUtil's line-box border pass reads the segments of a line cursor and draws each as a
 * vertical line from (x, y) down by height. Nothing in the tree creates one yet: the cursor that
 * would hand out the segments is not in the tree.
 */
public final class TextSpan {
    public float x;
    public float y;
    public float height;
}
