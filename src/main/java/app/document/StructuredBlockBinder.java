package app.document;

import java.util.ArrayList;

/**
 * Binds a table row read inside a row-level structured document tag to that tag
 * (BodyElementReader.readStructuredBlock): the innermost open tag of level 4 (row) is put in the
 * row's place in the table, if it is not in the tree yet, and the row moves into it. A row read
 * outside any such tag stays as it is.
 */
public final class StructuredBlockBinder {
    private StructuredBlockBinder() {
    }

    public static void bind(ParagraphState row, ArrayList<StructuredDocumentTag> openTags) {
        if (openTags == null) {
            return;
        }
        StructuredDocumentTag tag = null;
        for (int i = openTags.size() - 1; i >= 0; i--) {
            if (openTags.get(i).level == 4) {
                tag = openTags.get(i);
                break;
            }
        }
        if (tag == null || row.getParentNode() == tag) {
            return;
        }
        Container table = row.getParentNode();
        if (tag.getParentNode() == null && table != null) {
            table.insertChild(tag, row, false);
        }
        if (table != null) {
            table.removeChild(row, true);
        }
        tag.appendChild(row);
    }
}
