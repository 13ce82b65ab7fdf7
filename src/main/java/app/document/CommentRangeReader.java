package app.document;

import app.render.NamedValueMap;

/**
 * Reads the w:commentRangeStart and w:commentRangeEnd markers of a Word body into
 * CommentRangeStart and CommentRangeEnd nodes: the comment id, and how custom XML displaced the
 * marker (next 0, prev 1, not displaced 2, as DocOptions.navigationDirections numbers them).
 */
public final class CommentRangeReader {
    private CommentRangeReader() {
    }

    public static void readStart(ReaderContext ctx) {
        XmlReader2 reader = ctx.getReader();
        CommentRangeStart node = new CommentRangeStart(ctx.getDocument(), reader.getIntAttribute("id", -1));
        node.displacedBy = readDisplacement(reader);
        reader.skip();
        ctx.addNode(node);
    }

    public static void readEnd(ReaderContext ctx) {
        XmlReader2 reader = ctx.getReader();
        CommentRangeEnd node = new CommentRangeEnd(ctx.getDocument(), reader.getIntAttribute("id", -1));
        node.displacedBy = readDisplacement(reader);
        reader.skip();
        ctx.addNode(node);
    }

    /** The displacedByCustomXml attribute's number; 2 when it is absent or unknown. */
    public static int readDisplacement(XmlReader2 reader) {
        int value = DocOptions.navigationDirections.getValue(reader.getAttribute("displacedByCustomXml", ""));
        return NamedValueMap.isNotFound(value) ? 2 : value;
    }
}
