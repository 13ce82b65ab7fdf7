/*
 * Works out a one-based level from 1 to 9 for a paragraph, or -1 when none applies. resolveLevel
 * reads property 1280 of a style's list style and maps index 0-8 to 1-9. It accepts the result
 * only inside the given range; otherwise it falls back to the resolver's style level when a style
 * switch is on. resolveFromPage and resolveForFrame choose the style and range, then call
 * resolveLevel. readLevel and toLevel apply the same mapping to a paragraph property or a bare
 * index.
 */
package app.document;

public final class LevelResolver {
    public Context2 resolver;

    public LevelResolver(Context2 resolver) {
        this.resolver = resolver;
    }

    public final int resolveLevel(Paragraph renderNode, ComputedStyle2 map, IntRange bounds) {
        // Result when the mapped level is out of range and no style switch is set.
        int i = -1;
        if (map.getListStyle() == null) {
            return -1;
        }
        // Stored index 2 becomes level 3. An index of 9 or below 0 becomes -1 before the range
        // check.
        int index = ((Integer) map.getListStyle().properties.get(1280)).intValue();
        switch (index) {
            case 0:
                index = 1;
                break;
            case 1:
                index = 2;
                break;
            case 2:
                index = 3;
                break;
            case 3:
                index = 4;
                break;
            case 4:
                index = 5;
                break;
            case 5:
                index = 6;
                break;
            case 6:
                index = 7;
                break;
            case 7:
                index = 8;
                break;
            case 8:
                index = 9;
                break;
            default:
                index = -1;
                break;
        }
        if (bounds.contains(index)) {
            return index;
        }
        // The fallback is reached only when the mapped level lies outside bounds.
        if (this.resolver.hasStyleSwitch()) {
            i = this.resolver.getStyleLevel(renderNode, map);
        }
        return i;
    }

    public final int resolveFromPage(GraphicFrame widget, IntRange bounds, Paragraph renderNode) {
        TextRun run = widget.currentRun();
        ElementContext context = widget.getFormatting().elements;
        // The style comes from the element located for the current run's column count. When no
        // style is found, the level is -1.
        ComputedStyle2 style = context.find(context.locate(run.getColumnCount(), 10).key, false);
        if (style != null) {
            return resolveLevel(renderNode, style, bounds);
        }
        return -1;
    }

    public static int readLevel(Paragraph renderNode) {
        // Same mapping as resolveLevel, but applied to the paragraph's own property 1280 with no
        // range check.
        int index = ((Integer) renderNode.getProperty(1280, 1)).intValue();
        switch (index) {
            case 0:
                return 1;
            case 1:
                return 2;
            case 2:
                return 3;
            case 3:
                return 4;
            case 4:
                return 5;
            case 5:
                return 6;
            case 6:
                return 7;
            case 7:
                return 8;
            case 8:
                return 9;
            default:
                return -1;
        }
    }

    // maps a zero-based list index to a one-based level, -1 when out of range
    public static int toLevel(int index) {
        switch (index) {
            case 0:
                return 1;
            case 1:
                return 2;
            case 2:
                return 3;
            case 3:
                return 4;
            case 4:
                return 5;
            case 5:
                return 6;
            case 6:
                return 7;
            case 7:
                return 8;
            case 8:
                return 9;
            default:
                return -1;
        }
    }

    public final int resolveForFrame(Paragraph renderNode) {
        ComputedStyle2 document = renderNode.styleAt(1);
        // level is only a flag here: it is 1 when list mode or an outline switch is on.
        int level = !this.resolver.isListMode() && !this.resolver.hasOutlineSwitch() ? 0 : 1;
        // With levels disallowed, a flag of 1 gives -1 at once. Otherwise the paragraph's style at
        // 1 is checked against the resolver's outline levels.
        if (!this.resolver.allowsLevels() && level != 0) {
            return -1;
        }
        return resolveLevel(renderNode, document, this.resolver.getOutlineLevels());
    }
}
