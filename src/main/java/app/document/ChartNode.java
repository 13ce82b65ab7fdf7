/*
 * Lays out a formula element made of two boxes: one holding a glyph mark that acts as a connector,
 * and another that receives every child added later. Both boxes are inserted at index 0, so the
 * content box comes before the mark box in child order. arrange measures the content box first. It
 * then picks a vertical shift from the tallest item compared with the font size, sizes the mark
 * from the content width, and positions the element before handing off to the base layout.
 */
package app.document;

import app.render.Font;
import java.util.Iterator;

public final class ChartNode extends FormulaElement {
    public FormulaBox leftChild;
    public GlyphMark connector;
    public FormulaBox rightChild;

    public ChartNode(OptionsHolder options, BlockNode s) {
        super(options, s);
        this.insertChild(this.leftChild = new FormulaBox(options, s), 0);
        this.insertChild(this.rightChild = new FormulaBox(options, s), 0);
        PropertyMap table = (CombiningCharFilter) s.environment;
        // The block's environment must be a CombiningCharFilter, or this cast fails; the mark's
        // character is the table value stored under 15040.
        GlyphMark mark = this.connector = new GlyphMark(options, (Character) table.getValue(15040), this.style);
        this.leftChild.addChild(mark);
    }

    @Override
    public final void addChild(FormulaBox child) {
        // Children never attach to this element directly; they all go into the content box that
        // arrange measures.
        this.rightChild.addChild(child);
    }

    @Override
    public final void arrange() {
        // Measuring must come first, because the sizes read below depend on it; the content box
        // also needs a first child, or get(0) throws.
        this.rightChild.measure();
        Iterator<FormulaBox> iterator = this.rightChild.children.get(0).children.iterator();

        float maxHeight = 0.0F;
        while (iterator.hasNext()) {
            FormulaBox child = iterator.next();
            TextRun run = child instanceof TextRun ? (TextRun) child : null;
            // Text runs count their ascent plus descent, while every other box counts its laid-out
            // height.
            maxHeight = Math.max(maxHeight, run == null ? child.size.height : run.ascent + run.descent);
        }

        FormulaBox box;
        // Descends through first children until it reaches a box whose atom has style code 8, or a
        // leaf; that box's first child, or the leaf itself, supplies the font metrics.
        for (box = this.rightChild; box.children.size() > 0 && box.getAtom().getStyleCode() != 8; box = (FormulaBox) box.children.get(0)) {
        }

        Font metrics = (box.children.size() > 0 ? (FormulaBox) box.children.get(0) : box).getFontMetrics();
        // The shift depends on how tall the content is relative to the font size.
        if (maxHeight > metrics.size * 0.8F) {
            this.shift = metrics.size * 0.2F;
        } else if (app.render.Comparisons.isAtLeast((double) maxHeight, metrics.size * 0.55) && (double) maxHeight < metrics.size * 0.65) {
            this.shift = -metrics.size * 0.1F;
        } else if ((double) maxHeight < metrics.size * 0.55) {
            this.shift = -metrics.size * 0.2F;
        }

        float width;
        // Multi-character text gets the full content width for the mark; a single character gets
        // 85% of it, for example 20 becomes 17.
        if (this.element.getText().length() > 1) {
            width = this.rightChild.size.width;
        } else {
            width = this.rightChild.size.width * 0.85F;
        }

        this.connector.markWidth = width;
        this.leftChild.measure();
        // The offset is the content baseline plus the mark box height plus the shift, so a
        // positive shift pushes the element further down.
        float top = this.leftChild.size.height + this.shift;
        this.offsetY = this.rightChild.getBaseline() + top;
        super.arrange();
    }
}
