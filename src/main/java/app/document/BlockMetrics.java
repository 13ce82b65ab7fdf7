package app.document;

/**
 * How a block's width is chosen (XmlUtil.computeWidth, chooseLayoutMode): mode 0 keeps at least
 * minWidth, mode 1 uses minWidth less the left indent, other modes the content width.
 */
public class BlockMetrics {
    public int mode;
    public int minWidth;
    public boolean fixed;

    public boolean isFixed() {
        return fixed;
    }
}
