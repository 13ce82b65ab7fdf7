/*
 * Writes the layout box tree as elements through the writer field, which callers must assign
 * before calling writeNode because the constructor sets only the context. writeNode walks the tree
 * depth first. Each box type named by getNodeType gets an element with a rect attribute, and every
 * container's children are visited whatever the container's own type.
 */
package app.document;

import app.render.Bounds;
import app.render.GraphicsUtils;
import app.render.StringUtils;
import app.render.ThousandthsRect;
import app.render.XmlWriter;

public final class LayoutWriter {

    public XmlWriter writer;
    public RenderContext context;

    public LayoutWriter(RenderContext context) {
        this.context = context;
    }

    public static String getNodeType(Edge n) {
        int type = n.getBoxType();
        switch(type) {
            case 1: return "page";
            case 8: return "row";
            // Box type 64 is written only when the node is a FloatBox, and unlisted types return
            // null and produce no element.
            case 1024: return (((SiblingNode)n).isHeader()) ? "header": "footer";
            case 64: return (n instanceof FloatBox) ? "shape": null;
        }
        return null;
    }

    public final void writeNode(Edge node) {
        if(node == null) {
            return;
        }
        String re = getNodeType(node);
        if(re != null) {
            writer.startElement(re);
            ThousandthsRect rect = new ThousandthsRect(node.getPosition(), node.getSize());
            SiblingNode headerFooter = (SiblingNode)(SiblingNode.class.isInstance(node) ? node: null);
            if(headerFooter != null) {
                BlockBox2 part = (BlockBox2)headerFooter.getOwner();
                if(headerFooter.isHeader()) {
                    // A header's height is stretched down to the lower edge of its part's header
                    // box.
                    rect = new ThousandthsRect(rect.x, rect.y, rect.width, ((LayoutBox4)(((BlockBox2)headerFooter.getOwner()).headerBox)).lowerEdge - rect.y);
                }
                else {
                    // A footer starts at the top of the part's next line. Its height is the footer
                    // spacing plus however far its bottom extends past that top, so it is never
                    // less than the spacing.
                    rect = new ThousandthsRect(
                        rect.x, part.getNextLine().getTop(), rect.width, (headerFooter.spacing + Math.max(0, headerFooter.bottom - part.getNextLine().getTop()))
                    );
                }
            }
            Bounds rect2 = GraphicsUtils.thousandthsToRect(rect);
            writer.writeAttribute("rect", StringUtils.format("{0},{1},{2},{3}", rect2.x, rect2.y, rect2.width, rect2.height));
            writer.endElement(false);
        }
        ContainerBox container = (ContainerBox)((ContainerBox.class.isInstance(node)) ? node: null);
        if(container != null) {
            for(Edge k = container.firstChild; k != null; k = k.getNextSibling()) {
                writeNode(k);
            }
        }
    }

}
