package app.document;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;

/**
 * Finds the entries of a table of contents built from headings (TableOfContentsField): the
 * paragraphs of the document's main text, in order, whose level LevelResolver gives from the
 * field's switches (\o outline levels, \t styles) is 1 to 9. Each becomes a HeadingEntry.
 *
 * While walking, the collector also keeps what an entry that is written without fields needs: the
 * page the heading starts on, counted from the explicit page breaks before it (there is no
 * built layout to ask; the project's own choice), and the values of the SEQ sequences at that
 * point, counted from the SEQ field codes met (\r n restarts at n, \c and \h repeat the value).
 */
public final class HeadingCollector extends DocumentVisitor {
    public final Document2 document;
    public final Context2 field;
    public final LevelResolver resolver;
    public final ArrayList<PageInfoSource> entries = new ArrayList<>();

    private int page = 1;
    private final HashMap<String, Integer> sequences = new HashMap<>();
    /**
     * One entry per open field: its code so far, or null once its result starts (a LinkedList, since
     * an ArrayDeque takes no null entry).
     */
    private final LinkedList<StringBuilder> fieldCodes = new LinkedList<>();

    public HeadingCollector(Document2 document, Context2 field) {
        this.document = document;
        this.field = field;
        this.resolver = new LevelResolver(field);
    }

    /** Fills entries from the main text of every section; a second call starts over. */
    public final void collect() {
        entries.clear();
        sequences.clear();
        fieldCodes.clear();
        page = 1;
        if (document == null) {
            return;
        }
        for (Node2 node = document.firstChild; node != null; node = node.nextSibling) {
            if (node instanceof SectionNode && ((SectionNode) node).getBody() != null) {
                ((SectionNode) node).getBody().accept(this);
            }
        }
    }

    @Override
    public int visitParagraphStart(Paragraph p) {
        int level = resolver.resolveForFrame(p);
        if (level >= 1 && level <= 9 && p.hasChildNodes()) {
            entries.add(new HeadingEntry(document, p, level, page, new HashMap<>(sequences)));
        }
        return CONTINUE;
    }

    @Override
    public int visitFieldNode(FieldNode field) {
        fieldCodes.push(new StringBuilder());
        return CONTINUE;
    }

    @Override
    public int visitFieldCode(FieldCode fid) {
        closeCode();
        return CONTINUE;
    }

    @Override
    public int visit(ControlWord2 node) {
        closeCode();
        if (!fieldCodes.isEmpty()) {
            fieldCodes.pop();
        }
        return CONTINUE;
    }

    @Override
    public int visitRun(Text2 runNode) {
        String text = runNode.text;
        if (text == null) {
            return CONTINUE;
        }
        StringBuilder code = fieldCodes.peek();
        if (code != null) {
            code.append(text);
            return CONTINUE;
        }
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '\u000c') {
                page++;
            }
        }
        return CONTINUE;
    }

    /** Ends the code of the innermost open field and counts it when it is a SEQ field. */
    private void closeCode() {
        StringBuilder code = fieldCodes.peek();
        if (code == null) {
            return;
        }
        fieldCodes.pop();
        fieldCodes.push(null);
        String[] tokens = code.toString().trim().split("\\s+");
        if (tokens.length < 2 || !"SEQ".equals(tokens[0].toUpperCase(Locale.ROOT))) {
            return;
        }
        String name = tokens[1];
        Integer current = sequences.get(name);
        int value = current == null ? 0 : current;
        boolean repeat = false;
        Integer restart = null;
        for (int i = 2; i < tokens.length; i++) {
            String token = tokens[i].toLowerCase(Locale.ROOT);
            if ("\\c".equals(token) || "\\h".equals(token)) {
                repeat = true;
            } else if ("\\r".equals(token) && i + 1 < tokens.length) {
                try {
                    restart = Integer.parseInt(tokens[i + 1]);
                } catch (NumberFormatException e) {
                    restart = null;
                }
            }
        }
        if (restart != null) {
            value = restart;
        } else if (!repeat) {
            value++;
        }
        sequences.put(name, value);
    }

    /**
     * A heading paragraph as a table of contents entry. getMarker puts a bookmark of each name it
     * is given around the heading's content (so the entry can link to it and a PAGEREF can find it) and
     * answers that content; the entry is linkable.
     */
    public static final class HeadingEntry implements PageInfoSource {
        public final Document2 document;
        public final Paragraph paragraph;
        public final int level;
        public final int page;
        public final HashMap<String, Integer> sequences;
        public String bookmarkName;

        public HeadingEntry(Document2 document, Paragraph paragraph, int level, int page,
                HashMap<String, Integer> sequences) {
            this.document = document;
            this.paragraph = paragraph;
            this.level = level;
            this.page = page;
            this.sequences = sequences;
        }

        @Override
        public Event getMarker(String bookmarkName) {
            Node2 first = paragraph.getFirstChild();
            Node2 last = paragraph.lastChild;
            if (first == null || last == null) {
                return null;
            }
            if (bookmarkName != null && !bookmarkName.equals(this.bookmarkName)) {
                paragraph.insertBefore(new ListLevelNode(document, bookmarkName, 0), first);
                paragraph.insertAfter(new EndNode(document, bookmarkName), last);
                this.bookmarkName = bookmarkName;
            }
            return new Event(first, true, last, true);
        }

        public boolean isLinkable() {
            return true;
        }

        @Override
        public int getPageNumber() {
            return page;
        }

        @Override
        public int measureText(String sequenceName) {
            Integer value = sequenceName == null ? null : sequences.get(sequenceName);
            return value == null ? 0 : value;
        }

        /** A heading has no prefix of its own. */
        @Override
        public Event getFontMetrics() {
            return null;
        }

        @Override
        public Paragraph getParent() {
            return paragraph;
        }

        @Override
        public boolean isFirst() {
            return paragraph.getParentNode() != null && paragraph.getParentNode().getFirstChild() == paragraph;
        }

        @Override
        public int getCount() {
            return level;
        }

        /** A heading always gets its page number. */
        @Override
        public boolean isEmpty() {
            return false;
        }

        @Override
        public String getText() {
            return paragraph.getText();
        }

        @Override
        public boolean isVisible() {
            return true;
        }
    }
}
