/*
 * Reads the comment-extension part that the style sheet's relationship 15 points to, and stores
 * each commentEx element's paragraph id, parent paragraph id and done flag in the document's
 * commentExtensions map.
 */
package app.document;

import app.render.NumberFormatter;

public final class CommentImporter {
    public static final app.render.Key commentNodeName;

    public static void importComments(DocxBodyReader docxBodyReader) {
        XmlReader reader = docxBodyReader.openRelationship(docxBodyReader.getStyleSheet().getRelationshipId(15));
        // When there is no such part, nothing is imported and popReader is not called.
        if (reader == null) {
            return;
        }
        while (reader.nextChild("commentsEx", 0)) {
            // Children that are not commentEx are skipped whole, so the loop stays at the child
            // level of commentsEx.
            if (commentNodeName.compare(reader.getLocalName()) != 0) {
                reader.skip();
            } else {
                int paraId = Symbols.parseHex(reader.getAttribute("paraId", "00000000"));
                int parentId = app.render.NumberFormatter.parseHex(reader.getAttribute("paraIdParent", "00000000"));
                // done is true for any value other than "0". A missing attribute defaults to "0",
                // so it gives false.
                boolean done = true ^ "0".equals(reader.getAttribute("done", "0"));
                docxBodyReader.document.commentExtensions.put(paraId, new IndexedFlag(parentId, done), true);
            }
        }
        docxBodyReader.popReader();
    }

    static {
        commentNodeName = new app.render.Key("commentEx");
    }
}
