package app.document;

import app.render.StringUtils;
import java.util.ArrayList;

/**
 * Writes an EPUB's table of contents, OEBPS/baseName.ncx: the book's title and author as
 * navigation labels and one navPoint per table-of-contents entry. The caller closes each point
 * with endElement, so nested points stay inside their parent.
 */
public final class NcxWriter extends EpubDocumentWriter {
    public String baseName;
    public ArrayList<NavPoint> navPoints;
    /** The HTML file a point without a file of its own points into. */
    public String htmlFile;
    /** Points written so far; it keeps ids unique where points share a play order. */
    public int pointCount;

    /** The book id becomes uid, the dtb:uid the package's identifier matches. */
    public NcxWriter(String baseName, ExportRequest request, ArrayList<NavPoint> navPoints, String bookId) {
        super(EpubDocumentWriter.ncxPath(baseName, false), bookId, request);
        this.baseName = baseName;
        this.navPoints = navPoints;
    }

    /** element holding its text in a text child, as docTitle and docAuthor do. */
    public final void writeNavLabel(String element, String text) {
        startElement(element);
        startElement("text");
        writeText(text);
        endElement(true);
        endElement(false);
    }

    /**
     * Opens a navPoint with the play order, the label and the content it points at; the point
     * stays open for the points nested in it.
     */
    public final void writeNavPoint(int order, String label, String href) {
        pointCount++;
        startElement("navPoint");
        writeAttribute("id", StringUtils.format("navPoint-{0}", pointCount));
        writeAttribute("playOrder", Integer.toString(order));
        writeNavLabel("navLabel", label);
        startElement("content");
        writeAttribute("src", href);
        endElement(false);
    }
}
