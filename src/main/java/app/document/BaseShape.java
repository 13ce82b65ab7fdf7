package app.document;

import app.render.BoundsCalculator;
import app.render.ImagePaint;
import app.render.MathUtil;

/**
 * Resolves line, area and font settings of a ShapeStyle against the theme of the drawing state's
 * layout.
 */
public abstract class BaseShape implements SectionProvider {
    public Cache paragraphProps;
    public TargetInfo shapeProps;
    public DrawingState source;
    public ContextBundle fontRef;
    public ShapeStyle style;
    public BoundsCalculator fill;

    public FieldBuilder getStyleEntry(int index) {
        FieldBuilder[] entries = this.style.area.entries;
        // The index wraps: index 5 with 3 entries picks entry 2. An empty array throws
        // ArithmeticException.
        return entries[index % entries.length];
    }

    public FieldBuilder getAltEntry(int index) {
        FieldBuilder[] entries;
        FormulaN line = this.style.line;
        // style.line must be non-null here; only its entries may be absent.
        if (line.entries == null) {
            return null;
        }
        entries = line.entries;
        return entries[index % entries.length];
    }

    public final FormulaPart getDash(int index) {
        FormulaN line = this.style.line;
        if (line.dashIds == null) {
            return null;
        }
        int dashId = line.dashIds[index % line.dashIds.length];
        // The dash id wraps like the entries do. source.transform must be a Settings2.
        return ((ThemePart) ((Settings2) this.source.transform).getTheme()).getPart(dashId);
    }

    public final Shape createLine(int index) {
        FormulaN line = this.style.line;
        if (line == null) {
            return null;
        }
        Marker4 theme = ((Settings2) this.source.transform).getTheme();
        Shape shape = ((ThemePart) theme).getShape(line.index);
        double size = this.style.line.size;
        // A size of zero or less keeps the shape's own size.
        if (size > 0.0d) {
            shape.setSize(size);
        }
        // getDash can return null, and that null is passed on as the clip path.
        shape.setClipPath(getDash(index));
        return shape;
    }

    public final ImagePaint createRun(int index) {
        if (this.style.line == null) {
            return null;
        }
        Shape shape = createLine(index);
        if (shape == null) {
            return null;
        }
        // The context is cached, so this entry stays set for later callers until it is
        // overwritten.
        getGraphicContext().entry = getAltEntry(index);
        return shape.buildRenderer(getGraphicContext(), false);
    }

    public final FieldBuilder pickColor(int index, FieldBuilder[] entries) {
        // When the entries cover every depth level, one is picked directly by wrapping. Otherwise
        // a tint or shade is derived from the index.
        if ((entries != null && entries.length >= this.source.getMaxDepth()) ? false : true) {
            ScaledElement adjust = null;
            FieldBuilder entry = entries != null ? entries[index % entries.length] : null;
            int steps = this.source.getMaxDepth();
            // With fewer entries than levels, each entry is shared by a group of levels
            if (entries != null && entries.length < steps) {
                // Example with maxDepth 5 and 2 entries: steps = (5+1)/2 = 3, then 5 after adding
                // 2. Index 3 becomes 1, so shift = 2/5*140-70 = -14, giving shade(86).
                steps++;
                steps /= entries.length;
                index /= entries.length;
            }
            steps += 2;
            // For index 0 and up, shift lies between -70 and 70. A shift of exactly zero gives no
            // adjustment, and the entry is returned unchanged.
            double shift = (double) (index + 1) / steps * 140.0d + -70.0d;
            if (shift > 0.0d) {
                adjust = ColorAdjust.tint(Math.abs(100.0d - shift));
            }
            if (shift < 0.0d) {
                adjust = ColorAdjust.shade(Math.abs(shift + 100.0d));
            }
            // The modifier list keeps the order: base entry first, then the adjustment.
            if (entry != null && adjust != null) {
                ColorModifierList modifierList = new ColorModifierList();
                MathUtil.addItem(modifierList.modifiers, entry);
                MathUtil.addItem(modifierList.modifiers, adjust);
                return modifierList;
            }
            // With null entries and a zero shift, the result is null.
            return adjust != null ? adjust : entry;
        }
        return entries[index % entries.length];
    }

    public final boolean hasPages() {
        if (this.source.document.pageCount > 0) {
            return true;
        }
        return false;
    }

    /**
     * Both objects are built once and cached. The scales are set to 1 only when the context is
     * first created.
     */
    public final TargetInfo getGraphicContext() {
        if (this.shapeProps == null) {
            DrawingState state = this.source;
            Layout layout = state.transform;
            if (this.paragraphProps == null) {
                Cache cache = new Cache();
                if (this.style.line != null) {
                    cache.lineEntry = new NumberedElement();
                    cache.getLineEntry().index = this.style.line.index;
                }
                if (this.style.area != null) {
                    cache.areaEntry = new IndexedColorLookup();
                    cache.getAreaEntry().colorIndex = this.style.area.index;
                }
                if (this.style.font != null) {
                    cache.fontEntry = new FontReference();
                    cache.getFontEntry().index = this.style.font.index;
                }
                this.paragraphProps = cache;
            }
            TargetInfo info = new TargetInfo(this, layout, this.paragraphProps);
            this.shapeProps = info;
            info.scaleX = 1.0d;
            info.scaleY = 1.0d;
        }
        return this.shapeProps;
    }

    @Override
    public final AbstractShape getSection() {
        return null;
    }

    public final ContextBundle getFont() {
        // If the style has no font, null is returned and the lookup is retried on every call.
        if (this.fontRef == null && this.style.font != null) {
            Marker4 theme = ((Settings2) this.source.transform).getTheme();
            this.fontRef = ((ThemePart) theme).getBundle(this.style.font.index);
        }
        return this.fontRef;
    }

    public BaseShape(DrawingState state) {
        this.source = state;
    }

    /**
     * A preset chart style of the BaseShape family: its area (fill reference), line (line
     * reference with dash ids and width) and font parts, each null when the preset leaves it to
     * the shape. Each subclass keeps its presets in a static table keyed by the chart style number
     * (ChartModel.style). This is not app.document.ShapeStyle (a shape's own outline and fill):
     * inside BaseShape and its subclasses the name means this class.
     */
    public static final class ShapeStyle {
        public final FormulaN area;
        public final FormulaN line;
        public final FontReference font;
        /**
         * The colour cycle a styled shape is coloured from (ReportUtils.applyRunStyle); null when
         * the preset has none. No preset in the tree sets one yet.
         */
        public Palette palette;

        public ShapeStyle(FormulaN area, FormulaN line, FontReference font) {
            this.area = area;
            this.line = line;
            this.font = font;
        }
    }

    /**
     * A preset's colour cycle: the index of the style catalog's shape to colour, and the catalog
     * colour indices taken by position, wrapping round when the position passes the end.
     */
    public static final class Palette {
        public int index;
        public int[] colors;
    }
}
