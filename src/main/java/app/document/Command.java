package app.document;

import java.util.LinkedHashMap;

/**
 * How the save pass (OoxmlSaveVisitor) treats Office Math for one save format; XmlUtil.createElement
 * picks the subclass by format. An outermost equation the format cannot hold as math is stood in for
 * by a picture-frame shape: onMathStart puts the shape where the equation was, takes the equation
 * out and hands both to write(BlockNode, ShapeNode), which each format fills in its own way. When the
 * save ends the visitor calls replace for every pair in fallbackShapes (the equation goes back before
 * its shape) and then removes the shape, so the document is as it was.
 */
public class Command {
    public Document2 document;

    public int saveFormat;

    /** Each equation taken out during this save, with the shape that stands in for it, in save order. */
    public LinkedHashMap<BlockNode, ShapeNode> fallbackShapes = new LinkedHashMap<BlockNode, ShapeNode>();

    /** How many math nodes the visitor is inside (0: the next one is an outermost equation). */
    public int mathDepth;

    public Command(Document2 document, int saveFormat) {
        this.document = document;
        this.saveFormat = saveFormat;
    }

    /**
     * Called as the visitor enters a math node. An outermost equation that write(BlockNode,
     * OoxmlSaveVisitor) says needs a fallback is replaced by its shape and 1 is returned (the
     * visitor skips its children); otherwise the node is entered and 0 is returned.
     */
    public int onMathStart(BlockNode math, OoxmlSaveVisitor visitor) {
        if (this.mathDepth == 0 && math.getParentNode() != null && this.write(math, visitor)) {
            ShapeNode shape = new ShapeNode(this.document, 75);
            math.getParentNode().insertChild(shape, math, false);
            math.remove();
            this.write(math, shape);
            this.fallbackShapes.put(math, shape);
            return 1;
        }
        ++this.mathDepth;
        return 0;
    }

    /** Called as the visitor leaves a math node it entered. */
    public void onMathEnd(BlockNode math, OoxmlSaveVisitor visitor) {
        --this.mathDepth;
    }

    /**
     * Whether the equation is saved through a fallback shape. Every outermost equation is, unless a
     * format that holds math itself says otherwise.
     */
    public boolean write(BlockNode math, OoxmlSaveVisitor visitor) {
        return true;
    }

    /**
     * Fills the shape that stands in for the equation. Here the shape carries the equation's text
     * as its description, which a picture's alternative text is written from.
     */
    public void write(BlockNode math, ShapeNode shape) {
        shape.setDescription(math.getText());
    }

    /** Puts the equation back before the shape that stood in for it. */
    public void replace(BlockNode math, ShapeNode shape) {
        shape.getParentNode().insertChild(math, shape, false);
    }
}
