package app.document;

import app.render.Key;
import app.render.NumberFormatter;
import app.render.StringUtil;
import app.render.StringUtils;

/**
 * Reads a Word package's comments part into CommentAnnotations, kept by comment id in the reader's
 * indexedItems, then the extension parts (commentsExtended, commentsIds, commentsExtensible).
 */
public final class CommentsReader {
    public static final Key COMMENT_ATTRIBUTES = new Key("id", "author", "date", "initials");

    private CommentsReader() {
    }

    public static void read(DocxBodyReader reader) {
        final XmlReader xmlReader = reader.openRelationship(reader.getStyleSheet().getRelationshipId(14));
        if (xmlReader != null) {
            xmlReader.moveToContent();
            for (String root = xmlReader.getLocalName(); xmlReader.readChild(root);) {
                if (!StringUtils.areEqual(xmlReader.getLocalName(), "comment")) {
                    xmlReader.skip();
                    continue;
                }
                final CommentAnnotation comment = new CommentAnnotation(reader.getDocument());
                String id = null;
                while (xmlReader.nextAttribute()) {
                    switch (COMMENT_ATTRIBUTES.indexOf(xmlReader.getLocalName())) {
                    case 0:
                        id = xmlReader.getValue();
                        break;
                    case 1:
                        comment.setAuthor(xmlReader.getValue());
                        break;
                    case 2:
                        comment.colorValue = NumberFormatter.parseDateStrict(xmlReader.getValue());
                        break;
                    case 3:
                        comment.setInitial(xmlReader.getValue());
                        break;
                    default:
                        break;
                    }
                }
                // The comment's paragraphs are read into it as a note's are.
                reader.register(comment);
                // A comment with no id can never be referred to, so it is dropped.
                if (StringUtil.hasText(id)) {
                    comment.setCount(NumberFormatter.parseIntValue(id));
                    reader.indexedItems.put(comment.pageNumber, comment, true);
                }
            }
            reader.popReader();
        }
        CommentImporter.importComments(reader);
        CommentIdsReader.readCommentIds(reader);
        CommentSync.syncComments(reader);
    }
}
