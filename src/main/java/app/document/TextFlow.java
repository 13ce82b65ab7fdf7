/*
 * Turns styled text into document nodes. drawLines splits text at carriage returns, starting
 * paragraphs or writing line breaks, and hands each segment to drawRuns. drawRuns groups
 * characters of equal style into runs, which drawText appends with the builder's run properties.
 * emitText and collectText build a single-line Text2 and report it through an ItemSink, while
 * drawSpaced inserts text with each en space inserted on its own.
 */
package app.document;

import app.render.CharClass;
import app.render.Element3;
import app.render.MathUtil;
import app.render.StringUtils;
import java.util.ArrayList;

public final class TextFlow implements TextHandler {

    public static TextFlow INSTANCE = new TextFlow();

    public static void drawRuns(DocumentBuilder h, RtfText rtfText) {
        // Runs are built once and cached on the RtfText; later calls reuse the cached list.
        if (rtfText.runs == null) {
            rtfText.runs = new ArrayList();
            StringBuilder sb = new StringBuilder();
            DocProperties propertyMap = null;
            // Consecutive characters with equal properties are joined into one run
            for (Element3 cell : rtfText.cells) {
                StyledChar styledChar2 = (StyledChar) cell;
                // A new run starts when the style differs from the previous character's, e.g.
                // cells a and b with style X and c with style Y give runs "ab"/X and "c"/Y.
                if (propertyMap != null && !PropertyMap.isSameProperties(propertyMap, styledChar2.style, null)) {
                    MathUtil.add(rtfText.runs, new NamedFont(sb.toString(), propertyMap));
                    sb.setLength(0);
                }
                propertyMap = styledChar2.style;
                sb.append(styledChar2.charValue());
            }
            // The last pending run is added after the loop, because the loop only flushes on a
            // style change.
            MathUtil.add(rtfText.runs, new NamedFont(sb.toString(), propertyMap));
        }
        for (NamedFont namedFont : (NamedFont[]) rtfText.runs.toArray(new NamedFont[0])) {
            drawText(h, namedFont.name, namedFont.fontData);
        }
    }

    /**
     * Returns an event spanning the first and last collected Text2, or null when none was
     * collected; since emitText passes one text, both ends are that node.
     */
    public static Event collectText(String str, Document2 rootContainer, FormatProvider cellFormatProvider, boolean isNewLine) {
        BoundsCollector textCollector = new BoundsCollector((byte) 0);
        emitText(str, rootContainer, textCollector, cellFormatProvider, isNewLine);
        Text2 firstText = textCollector.first;
        return (firstText == null || textCollector.last == null) ? null : new Event(firstText, true, textCollector.last, true);
    }

    public static void drawLines(DocumentBuilder h, RtfText rtfText) {
        // Section and page breaks are first turned into paragraph breaks so the loop below handles
        // them the same way.
        RtfText text = rtfText.copyReplacing(Flags3.sectionBreak, Flags3.PARAGRAPH_BREAK).copyReplacing(Flags3.PAGE_BREAK, Flags3.PARAGRAPH_BREAK);

        int i = 0;
        // The text is split at each '\r'; break mode 0 starts a new paragraph, mode 1 writes the break as text
        while (i <= text.cells.length) {
            // Trace for cells "ab\rc": the first break is at 2, "ab" is drawn, i becomes 3, the
            // next search finds none and "c" is drawn; a trailing '\r' leaves remaining at 0 and
            // just returns.
            int breakIndex = StringUtils.indexOf(text.getText(), Character.toString('\r'), i, 5);
            if (breakIndex != -1) {
                int length = breakIndex - i;
                if (length > 0) {
                    drawRuns(h, new RtfText(MathUtil.getRange(MathUtil.toArrayList(text.cells), i, length)));
                }
                int breakMode = h.breakMode;
                if (breakMode != 0) {
                    if (breakMode != 1) {
                        throw new IllegalArgumentException();
                    } else {
                        drawText(h, Flags3.LINE_BREAK, text.cellAt(breakIndex).style);
                    }
                } else {
                    // A paragraph is inserted that inherits the current paragraph's old break
                    // properties, and the current paragraph takes the style of the '\r' cell that
                    // ends it.
                    Paragraph currentParagraph = h.currentParagraph();
                    h.insertParagraph().breakProperties = currentParagraph.breakProperties;
                    currentParagraph.breakProperties = text.cellAt(breakIndex).style;
                }
                i = breakIndex + 1;
            } else {
                int remaining = text.cells.length - i;
                if (remaining > 0) {
                    drawRuns(h, new RtfText(MathUtil.getRange(MathUtil.toArrayList(text.cells), i, remaining)));
                    return;
                }
                return;
            }
        }
    }

    public static void drawText(DocumentBuilder h, String str, DocProperties properties) {
        // Builder run properties are applied to the copy, not to the properties argument, before
        // the Text2 is appended at the builder's position.
        DocProperties properties2 = (DocProperties) properties.copy();
        h.currentRunProps().applyTo(properties2, new int[]{40, 30});
        h.appendNode(new Text2(h.document, str, properties2));
    }

    public static void emitText(String str, Document2 document, ItemSink textCollector, FormatProvider cellFormatProvider, boolean isNewLine) {
        boolean multiLine = false;
        int i = 0;
        while (true) {
            if (i >= str.length()) {
                break;
            }
            // Any character of category 10 rejects the whole string before anything is emitted.
            if (CharClass.getCategory(str.charAt(i)) == 10) {
                multiLine = true;
                break;
            }
            i++;
        }
        if (multiLine) {
            throw new IllegalArgumentException("A single-line text was expected.\r\nParameter name: text");
        }
        // throw null raises a NullPointerException when the document has no cell format store.
        if (document.getCellFormatStore() == null) throw null;
        // Exactly one Text2, formatted by the provider, is passed to the sink.
        textCollector.accept(new Text2(document, str, cellFormatProvider.getFormat()));
    }

    /**
     * Text between en spaces is buffered and inserted in one call, e.g. "a", U+2002, "bc" becomes
     * three insertions: "a", the en space, then "bc".
     */
    public static void drawSpaced(FieldState state, DocumentBuilder h, String str) {
        if (h.document.getCellFormatStore() == null) throw null;
        StringBuilder runBuffer = new StringBuilder();
        // Each en space is inserted on its own
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (c != '\u2002') {
                runBuffer.append(c);
            } else {
                if (runBuffer.length() > 0) {
                    h.insertTextInternal(runBuffer.toString(), false);
                    runBuffer = new StringBuilder();
                }
                h.insertTextInternal(Character.toString(c), false);
            }
        }
        if (runBuffer.length() > 0) {
            h.insertTextInternal(runBuffer.toString(), false);
        }
    }

    public static final class ListCollector implements ItemSink {
        public ArrayList<Text2> items = new ArrayList<>();

        public ListCollector(byte marker) {
        }

        @Override
        public final void accept(Text2 item) {
            MathUtil.add(items, item);
        }
    }

    public interface ItemSink {
        void accept(Text2 item);
    }

    /**
     * Tracks the first and latest accepted Text2 and keeps them in one container: each new item is
     * inserted into the previous last node's parent, with that node as reference.
     */
    public static final class BoundsCollector implements ItemSink {

        public Text2 first;

        public Text2 last;

        public BoundsCollector(byte marker) {
        }

        @Override
        public final void accept(Text2 item) {
            if (this.first == null) {
                this.first = item;
            }
            Text2 text2 = this.last;
            if (text2 == null) {
                this.last = item;
                return;
            }
            Node2 container = text2.getParentNode();
            // If the previous last node has no parent, a new Paragraph is made and that node is
            // inserted into it first, so both nodes share a container.
            if (container == null) {
                container = new Paragraph(this.last.getOwnerDocument());
                container.insertChild(this.last, null, true);
            }
            container.insertChild(item, this.last, true);
            this.last = item;
        }
    }
}
