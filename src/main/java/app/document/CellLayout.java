/*
 * Computes a cell's x and y from the size bounds of its layout run and every run after it, then
 * adds the cell's own offsets. Reversed formats take x from the block's first run and y from the
 * widest same-level extent. Other formats use the largest minimum and maximum totals.
 */
package app.document;

public final class CellLayout
{
    public int x;
    public int y;
    
    public CellLayout(final CellBox cell, final int axisLevel) {
        final LayoutRun run = (LayoutRun)((RunHolder)cell.source).run;
        final LayoutBounds firstBounds = LayoutBounds.computeSizes((LayoutRun)((LayoutBlock)run.block).firstRun);
        final LayoutBounds runBounds = LayoutBounds.computeSizes(run);
        final int runLevel = XmlUtil.minLevel(run);
        LayoutRun current = run;
        // 1073741823 starts each minimum so that any real size replaces it. If no run shares
        // runLevel, both minimums keep this value.
        int minHorizontal = 1073741823;
        int maxIndent = 0;
        int minVertical = 1073741823;
        // Collect the largest sizes over the run chain and the extents of runs on the same level.
        while (current != null) {
            final LayoutBounds bounds = LayoutBounds.computeSizes(current);
            // runBounds ends up holding the largest min and max sizes, by total, found anywhere in
            // the chain.
            if (runBounds.minSize.total() < bounds.minSize.total()) {
                runBounds.minSize = bounds.minSize;
            }
            if (runBounds.maxSize.total() < bounds.maxSize.total()) {
                runBounds.maxSize = bounds.maxSize;
            }
            final boolean sameAxis = current.getSizeAlongAxis() == runLevel;
            if (sameAxis) {
                minHorizontal = Math.min(minHorizontal, bounds.maxSize.first);
                maxIndent = Math.max(maxIndent, bounds.maxSize.first);
                minVertical = Math.min(minVertical, bounds.maxSize.second);
            }
            current = (LayoutRun)current.next;
        }
        int xCoord;
        int yCoord;
        if (run.getFormat().isReversed()) {
            int leftExtent = firstBounds.minSize.first;
            if (axisLevel == 2) {
                final BlockConfig tableCfg = (BlockConfig)((LayoutBlock)run.block).config;
                leftExtent = Math.max(leftExtent, tableCfg.flag ? CellBox.largeIndent : CellBox.smallIndent);
            }
            // A zero or negative smallest horizontal extent forces y up to at least
            // CellBox.largeIndent.
            if (!(minHorizontal > 0)) {
                maxIndent = Math.max(maxIndent, CellBox.largeIndent);
            }
            xCoord = leftExtent;
            yCoord = maxIndent;
        }
        else {
            xCoord = runBounds.minSize.total();
            if (!((BlockConfig)((LayoutBlock)run.block).config).flag) {
                xCoord -= firstBounds.minSize.second;
            }
            // For example, a largest max total of 50 and a smallest vertical extent of 10 give y =
            // 40.
            yCoord = runBounds.maxSize.total() - minVertical;
        }
        this.x = xCoord + cell.offsets.offsetX;
        this.y = yCoord + cell.offsets.offsetY;
    }
}
