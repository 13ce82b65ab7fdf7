package app.document;

import app.render.XmlWriter;

/**
 * Writes the page layout of a laid-out document as XML, for the layout stream an export asks for.
 * Document2 writes the root "layout" element, one element per page (named here) and, inside it, the
 * page's header area, each column with its main and note areas, and the footer area, each through
 * writeBox. A box is written as one element with its type, its position and height (thousandths)
 * and the document range it shows; the areas stand side by side in their page's element.
 */
public final class PageLayoutWriter {
    public final LayoutView view;
    public XmlWriter writer;

    public PageLayoutWriter(LayoutView view) {
        this.view = view;
    }

    /**
     * The element name for a box: "page", "header" or "footer", "column", and "box" for any other
     * area. The names are the project's own choice.
     */
    public static String elementName(Object box) {
        if (box instanceof PageBox) {
            return "page";
        }
        if (box instanceof SiblingNode) {
            return ((SiblingNode) box).isHeader() ? "header" : "footer";
        }
        if (box instanceof ColumnBox) {
            return "column";
        }
        return "box";
    }

    /**
     * Writes one box as an element; a page without that area (a null box) writes nothing. The
     * attribute names (type, left, top, height, start, length) are the project's own choice.
     */
    public final void writeBox(Object box) {
        if (box == null) {
            return;
        }
        XmlWriter writer = this.writer;
        writer.startElement(elementName(box));
        if (box instanceof Edge) {
            Edge edge = (Edge) box;
            writer.writeAttribute("type", Integer.toString(edge.getType()));
            writer.writeAttribute("left", Integer.toString(edge.left));
            writer.writeAttribute("top", Integer.toString(edge.top));
            writer.writeAttribute("height", Integer.toString(edge.getHeight()));
            writer.writeAttribute("start", Integer.toString(edge.start));
            writer.writeAttribute("length", Integer.toString(edge.length));
        }
        writer.endElement(false);
    }
}
