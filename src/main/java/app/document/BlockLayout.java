package app.document;

/** The layout data of a block: how its width is chosen (XmlUtil.computeWidth, chooseLayoutMode). */
public class BlockLayout extends LayoutData {
    public BlockMetrics metrics = new BlockMetrics();
}
