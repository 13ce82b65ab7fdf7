package app.document;

import java.util.ArrayList;

import app.render.PathUtil;
import app.render.StringUtil;
import app.render.StringUtils;

/**
 * Splits a given single document into pages.
 */
public final class PagedDocumentBuilder extends DocumentVisitor {

    public static app.render.Regex INVALID_NAME_PATTERN = new app.render.Regex (
            "[^-_a-zA-Z0-9 ]*", 0);

    public boolean splitEnabled;

    /**
     * The title of the document.
     */
    public String baseTitle;

    /**
     * The base part of the filename of pages.
     */
    public String fileBaseName;

    /**
     * The file extension.
     */
    public String fileExtension;

    public FieldTypeFilter visibilityFilter;
    public HtmlSaveOptions outputSettings;

    public int entryCursor;
    public ArrayList<PositionInfo> entries;
    public app.render.Settings<PositionInfo> entryList;

    public PositionInfo currentEntry;

    /**
     * Splitting is only allowed while this is not positive.
     */
    public int depth;

    /**
     * Constructor.
     *
     * @param fileName file name of the exported document; may be empty
     */
    public PagedDocumentBuilder (
            Document2 root, String  fileName,
            HtmlSaveOptions encoder,
            FieldTypeFilter visibilityFilter,
            boolean splitEnabled) {

        this.outputSettings = encoder;
        this.visibilityFilter = visibilityFilter;
        this.splitEnabled = splitEnabled;

        // Initialize properties
        this.entries = new ArrayList<PositionInfo>();
        entryList = new app.render.Settings<PositionInfo>(false);
        baseTitle = StringUtils.trim (root.properties.getTitle());
        if (!StringUtil.hasText (baseTitle)) {
            baseTitle = "untitled";
        }
        if (StringUtil.hasText (fileName)) {
            // we have a filename declared
            fileBaseName = PathUtil.baseName (fileName);
            fileExtension = PathUtil.extension (fileName);
        } else {
            fileBaseName = INVALID_NAME_PATTERN.replace (baseTitle, "");
            if (!StringUtil.hasText (fileBaseName)) {
                fileBaseName = "untitled";
            }
        }

        if (!StringUtil.hasText (fileExtension)) {
            fileExtension = ".html";
        }

        incrementDepth();
        root.accept (this);
        this.entryCursor = -1;
    }

    public static boolean isBlankContent (Paragraph frame) {
        StringBuilder buf = new StringBuilder();
        Node2 node = frame.firstChild;
        while (node != null) {
            node.appendText (buf);
            node = node.nextSibling;
        }

        return StringUtils.trim (buf.toString()).length() == 0;
    }

    @Override
    public final int visitPass2End (Pass2 pass) {
        decrementDepth();
        return 0;
    }

    @Override
    public final int visitPass2Start (Pass2 pass) {
        incrementDepth();
        return 0;
    }

    @Override
    public final int visitTextNodeEnd (TextNode elem) {
        incrementDepth();
        return 0;
    }

    @Override
    public final int visitTextNodeStart (TextNode elem) {
        decrementDepth();
        return 0;
    }

    @Override
    public final int visitListLevelNode (ListLevelNode entry) {
        if (!isSuspended()) {
            entryList.put (entry.name, currentEntry, false);
        }
        return 0;
    }

    @Override
    public final int visitControlWord (ControlWord2 word) {
        if (!word.hasSeparator || visibilityFilter.contains (word.getFieldType())) {
            suspend();
        }
        return 0;
    }

    @Override
    public final int visitParagraphStart (Paragraph frame) {
        int result = 0;
        if (!isSuspended()) {
            if (depth <= 0) {
                // split before a page-break paragraph (bit 1)
                // or before a heading up to the configured level (bit 8)
                int split = 0;
                if ((outputSettings.splitCriteria
                        & 1) != 0) {
                    split |= 1;
                }
                if ((outputSettings.splitCriteria
                        & 8) != 0) {
                    split |= 8;
                }

                boolean entryStartShouldBeSet = false;
                if (split != 0) {
                    ParagraphFormatting pbuf = frame.getParagraphFormat();
                    if ((split
                                & 1) != 0
                            && pbuf.hasPageBreakBefore()) {
                        entryStartShouldBeSet = true;

                    } else if ((split
                                & 8) != 0) {

                        int height = pbuf.getOutlineLevel();
                        if (OutlineLevels.isValid (height)
                                && height <= outputSettings.maxHeadingLevel) {
                            entryStartShouldBeSet = true;
                        }

                        if (entryStartShouldBeSet
                                // a blank heading does not start an entry
                                && isBlankContent (frame)) {
                            entryStartShouldBeSet = false;
                        }
                    }

                    if (entryStartShouldBeSet) {
                        if (splitEnabled) {
                            // Move the split point back over preceding blank
                            // paragraphs that cannot be merged.
                            Block na = TextUtil.getBlock (frame);

                            ContainerNode before = frame.getPreviousSibling();
                            Paragraph ce = (before instanceof Paragraph)
                                    ? (Paragraph) before : null;
                            Block nae = TextUtil.getBlock (ce);

                            Paragraph c = frame;
                            while (!TextUtil.canMerge (ce, nae, c, na)
                                    && isBlankContent (ce)) {
                                ContainerNode earlier = ce.getPreviousSibling();
                                Paragraph nextFrame =
                                        (earlier instanceof Paragraph)
                                        ? (Paragraph) earlier : null;
                                Block nextBlock = TextUtil.getBlock (nextFrame);

                                c = ce;
                                ce = nextFrame;
                                na = nae;
                                nae = nextBlock;
                            }

                            startEntry (c, 0, c, 0);
                        } else {
                            // Take the node as a new one.
                            startEntry (frame, 0, frame, 0);
                        }
                    }
                }
            }
        }

        return result;
    }

    @Override
    public final int visitText (final Text2 text) {
        handleText (text);
        return 0;
    }

    @Override
    public final int visitSectionStart (final SectionNode content) {
        if (content.isFirst()) {
            currentEntry = new PositionInfo();
            currentEntry.start = content;
            assignFileName (currentEntry);
            app.render.MathUtil.addItem (entries, currentEntry);
        } else if (!isSuspended()) {
            boolean split = false;
            if ((outputSettings.splitCriteria
                    & 4) != 0) {
                split = true;
            } else if ((outputSettings.splitCriteria
                      & 3) != 0) {

                int f = content.getSetup().getStartKind();
                split =
                        (((outputSettings.splitCriteria
                                 & 1) != 0
                                 && (f == 2
                                           || f == 4
                                           || f == 3))
                             || (
                             (outputSettings.splitCriteria
                                   & 2) != 0
                                   && f == 1));
            }

            if (split) {
                startEntry (content, 0, content, 0);
            }
        }

        return 0;
    }

    @Override
    public final int visitShapeNodeEnd (final ShapeNode img) {
        decrementDepth();
        return 0;
    }

    @Override
    public final int visitShapeNodeStart (final ShapeNode img) {
        incrementDepth();
        return 0;
    }

    @Override
    public final int visitRun (final Text2 node) {
        handleText (node);
        return 0;
    }

    @Override
    public final int visitFootnoteEnd (final Footnote note) {
        decrementDepth();
        return 0;
    }

    @Override
    public final int visitFootnoteStart (final Footnote note) {
        // Disables all splits within footnotes.
        incrementDepth();
        return 0;
    }

    @Override
    public final int visitFieldCode (final FieldCode fid) {
        if (!visibilityFilter.contains (fid.getFieldType())) {
            suspend();
        }
        return 0;
    }

    @Override
    public final int visitFieldNode (final FieldNode field) {
        resume();
        return 0;
    }

    @Override
    public final int visitCommentAnnotationEnd (final CommentAnnotation note) {
        decrementDepth();
        return 0;
    }

    @Override
    public final int visitCommentAnnotationStart (final CommentAnnotation node) {
        incrementDepth();
        return 0;
    }

    // Returns the next entry, or null when none is left.
    public final PositionInfo nextEntry() {
        int next = entryCursor + 1;
        if (next < entries.size()) {
            entryCursor = next;
            return entries.get (entryCursor);
        } else {
            return null;
        }
    }

    public final void assignFileName (
            PositionInfo entry) {

        String no = (entries.size() == 0)
                    ? ""
                    : (StringUtils.format (
                                        "-{0:D2}", entries.size()));
        entry.endText = fileBaseName
                          + no
                          + fileExtension;
        entry.startText = new StringBuilder().append (
                baseTitle).append (no).toString();
    }

    public final void startEntry (
            Node2 prev, int po, Node2 cur, int co) {

        boolean splittable = true;
        entries.get (entries.size() - 1);
        if (po == 0 && currentEntry.startOffset == 0) {
            // Climb the ancestors of `prev' while every earlier child on the
            // way is a plain node; reaching the start of the current entry
            // means the entry would stay empty, so it is not split.
            Node2 node = prev;
            ContainerNode topped = prev.getParent();
            while (topped != null) {
                boolean isChildOfUntilEntry = true;
                Node2 child = topped.firstChild;
                while (child != node) {
                    int code = child.getNodeType();
                    if (code == 5
                            || code == 8
                            || code == 17
                            || code == 18
                            || code == 21
                            || code == 26) {
                        isChildOfUntilEntry = false;
                        break;
                    } else {
                        child = child.nextSibling;
                    }
                }

                if (isChildOfUntilEntry) {
                    if (topped == currentEntry.start) {
                        splittable = false;
                        break;
                    }

                    ContainerNode next = topped.getParent();
                    node = topped;
                    topped = next;
                } else {
                    break;
                }
            }
        }

        if (splittable) {
            currentEntry.end = prev;
            currentEntry.endOffset = po;

            if (cur != null) {
                // It is not the end yet.
                PositionInfo entry = new PositionInfo();
                entry.start = cur;
                entry.startOffset = co;

                assignFileName (entry);
                currentEntry = entry;
                app.render.MathUtil.addItem (entries, entry);
            }
        }
    }

    public final void handleText (ParagraphBase node) {

        // No splits while suspended or nested.
        if (isSuspended()
                || depth > 0
                || (outputSettings.splitCriteria
                        & 3) == 0) {
            return;
        }

        String value = node.getText();
        int length = value.length();
        for (int i = 0; i < length; ++ i) {
            char ch = value.charAt (i);
            switch (ch) {
            case '\u000C':
                if ((outputSettings.splitCriteria
                        & 1) != 0) {
                    splitTextAt (node, i, length);
                }
                break;

            case '\u000E':
                if ((outputSettings.splitCriteria
                        & 2) != 0) {
                    splitTextAt (node, i, length);
                }
                break;
            }
        }
    }

    public final void splitTextAt (Node2 node,
                                           int offset,
                                           int length) {

        int nextOffset = offset + 1;
        boolean isTailEntry = (nextOffset >= length);
        Node2 next;

        if (isTailEntry) {
            // The split point is past the end of the node:
            // continue at the next node in document order.
            next = node.nextSibling;
            nextOffset = 0;

            Node2 frame = node.getParent();
            while (next == null && frame != null) {
                next = frame.nextSibling;
                frame = frame.getParent();
            }
        } else {
            next = node;
        }

        startEntry (node,
                offset,
                next, nextOffset);
    }

    public final void decrementDepth() {
        depth--;
    }

    public final void incrementDepth() {
        depth++;
    }

}
