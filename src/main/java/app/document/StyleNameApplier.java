/*
 * Cursor step that takes the name stored at a cell index in the cursor's border values and builds
 * a BuildingBlock from it. The block gets the outline line at the same index as its style,
 * category "General" and kind 1. It is then queued on the cursor's StyleCollector.
 */
package app.document;

import app.render.Identifiers;
import app.render.MathUtil;
import app.render.StringUtil;

public final class StyleNameApplier extends CursorProcessor {
    @Override
    public final void process(DrawContext textCursor, int cellIndex) {
        CellDecorations decorations = textCursor.decorations;
        // Together the two tests admit only indexes below the number of border values.
        if (cellIndex != decorations.borders.values.size() && cellIndex <= decorations.borders.values.size()) {
            String str = decorations.borders.values.get(cellIndex);
            StringCollector outlines = decorations.outlines;
            String styleName;
            // There may be fewer outline lines than border values; a missing line gives an empty
            // style.
            if (cellIndex < outlines.lines.size()) {
                styleName = outlines.lines.get(cellIndex);
            } else {
                styleName = "";
            }
            StyleCollector collector = (StyleCollector) textCursor.handler;
            // A name without text creates no block.
            if (StringUtil.hasText(str)) {
                BaseNode node = collector.document;
                // partContext is null when the collector's document is not a PartContext.
                PartContext partContext = (PartContext) (PartContext.class.isInstance(node) ? node : null);
                BuildingBlock docPartInfo = new BuildingBlock(partContext);
                java.util.Objects.requireNonNull(str, "name");
                docPartInfo.name = str;
                MathUtil.checkStringArgument(styleName, "style");
                docPartInfo.style = styleName;
                java.util.Objects.requireNonNull("General", "category");
                docPartInfo.categoryName = "General";
                docPartInfo.kind = 1;
                docPartInfo.guid = Identifiers.fromName(str);
                // The collector's current item is added to pending before the new block is added
                // to added.
                MathUtil.addItem(collector.pending, collector.current);
                MathUtil.addItem(collector.added, docPartInfo);
            }
        }
    }
}
