package app.document;

import app.render.StringUtils;
import app.util.CommonUtils;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The comment and editable ranges the OOXML saver has met (OoxmlSaveVisitor.fieldStack), as
 * DocumentModel keeps the bookmarks: each range start by id and, once met, its end, and the ids
 * of the comments. A second start of an id and an end with no open start of its id are removed
 * with a warning as they are met; when the document ends (finish), starts left open and comment
 * ranges whose comment never came are removed too.
 */
public final class CommentValidator {
    public final BaseNode2 document;
    public final ExportRequest context;
    public final BlockSource diagnostics;
    public final LinkedHashMap<Integer, CommentRangeStart> commentStarts = new LinkedHashMap<>();
    public final HashMap<Integer, CommentRangeEnd> commentEnds = new HashMap<>();
    public final HashSet<Integer> commentIds = new HashSet<>();
    public final LinkedHashMap<Integer, ControlWord> editableStarts = new LinkedHashMap<>();
    public final HashSet<Integer> closedEditableIds = new HashSet<>();

    public CommentValidator(BaseNode2 document, ExportRequest context, BlockSource diagnostics) {
        this.document = document;
        this.context = context;
        this.diagnostics = diagnostics;
    }

    /** Notes the comment's id: the ranges of that id have their comment. */
    public final void checkComment(CommentAnnotation comment) {
        this.commentIds.add(comment.getListId());
    }

    public final int checkRangeStart(CommentRangeStart start) {
        if (this.commentStarts.containsKey(start.id)) {
            warn(StringUtils.format("Duplicate CommentRangeStart with id {0} was removed.", start.id));
            start.remove();
            return 0;
        }
        this.commentStarts.put(start.id, start);
        return 0;
    }

    public final int checkRangeEnd(CommentRangeEnd end) {
        if (!this.commentStarts.containsKey(end.id) || this.commentEnds.containsKey(end.id)) {
            warn(StringUtils.format("CommentRangeEnd with id {0} without corresponding CommentRangeStart was removed.", end.id));
            end.remove();
            return 0;
        }
        this.commentEnds.put(end.id, end);
        return 0;
    }

    /** An editable range start; its id is the start's level, as the DOCX writer writes it. */
    public final int checkEditableStart(ControlWord start) {
        if (this.editableStarts.containsKey(start.level)) {
            warn(StringUtils.format("Duplicate EditableRangeStart with id {0} was removed.", start.level));
            start.remove();
            return 0;
        }
        this.editableStarts.put(start.level, start);
        return 0;
    }

    public final int checkEditableEnd(EditableRangeEnd end) {
        if (!this.editableStarts.containsKey(end.rangeId) || !this.closedEditableIds.add(end.rangeId)) {
            warn(StringUtils.format("EditableRangeEnd with id {0} without corresponding EditableRangeStart was removed.", end.rangeId));
            end.remove();
        }
        return 0;
    }

    /** Removes the starts left open and the comment ranges without a comment. */
    public final void finish() {
        for (Map.Entry<Integer, CommentRangeStart> entry : this.commentStarts.entrySet()) {
            int id = entry.getKey();
            CommentRangeEnd end = this.commentEnds.get(id);
            if (end == null) {
                warn(StringUtils.format("CommentRangeStart with id {0} without corresponding CommentRangeEnd was removed.", id));
                entry.getValue().remove();
            } else if (!this.commentIds.contains(id)) {
                warn(StringUtils.format("Comment range with id {0} without corresponding Comment was removed.", id));
                entry.getValue().remove();
                end.remove();
            }
        }
        for (Map.Entry<Integer, ControlWord> entry : this.editableStarts.entrySet()) {
            if (!this.closedEditableIds.contains(entry.getKey())) {
                warn(StringUtils.format("EditableRangeStart with id {0} without corresponding EditableRangeEnd was removed.", entry.getKey()));
                entry.getValue().remove();
            }
        }
    }

    /** Without diagnostics the warning is dropped. */
    public final void warn(String text) {
        if (this.diagnostics != null) {
            CommonUtils.postMessage(1, 17, text, this.diagnostics);
        }
    }
}
