package app.document;

import app.render.CharsetInfo;
import app.render.TextStreamWriter;
import java.util.ArrayDeque;

/**
 * Saves a document as RTF (save format 30, the format FormatDetector reads from "{\rtf"): the main
 * text of each section as RTF paragraphs, in the document's default font. Field codes are left out
 * and field results kept, as WriterContext does for ODF; tabs, line and page breaks become their
 * RTF control words and characters outside ASCII are written as \\uN? escapes.
 */
public final class Format30Writer implements ObjectFactory {
    @Override
    public final MediaType createBuilder(ExportRequest request) {
        Document2 document = request.document;
        StringBuilder out = new StringBuilder(4096);
        out.append("{\\rtf1\\ansi\\ansicpg1252\\deff0");
        out.append("{\\fonttbl{\\f0 ");
        escape(out, DocProperties.getFontName());
        out.append(";}}\r\n");
        RtfBody body = new RtfBody(out);
        boolean first = true;
        for (Node2 node = document.firstChild; node != null; node = node.nextSibling) {
            if (!(node instanceof SectionNode)) {
                continue;
            }
            SectionNode section = (SectionNode) node;
            if (!first) {
                out.append("\\sect\r\n");
            }
            first = false;
            out.append("\\pard\\plain\\f0 ");
            if (section.getBody() != null) {
                section.getBody().accept(body);
            }
        }
        out.append("}");
        TextStreamWriter writer = new TextStreamWriter(request.stream, CharsetInfo.getDefault(), 1024);
        writer.write(out.toString());
        writer.flush(true, true);
        return new MediaType("application/rtf");
    }

    /** Appends text with RTF's special characters escaped and non-ASCII ones as \\uN?. */
    public static void escape(StringBuilder out, String text) {
        if (text == null) {
            return;
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '\\':
                case '{':
                case '}':
                    out.append('\\').append(c);
                    break;
                case '\t':
                    out.append("\\tab ");
                    break;
                case '\u000b':
                    out.append("\\line ");
                    break;
                case '\u000c':
                    out.append("\\page ");
                    break;
                default:
                    if (c < 0x20) {
                        // Other control characters (paragraph and cell marks, field marks) carry no text.
                        break;
                    }
                    if (c < 0x80) {
                        out.append(c);
                    } else {
                        // RTF takes a signed 16-bit value, with '?' as the fallback character.
                        out.append("\\u").append((int) (short) c).append('?');
                    }
                    break;
            }
        }
    }

    /**
     * Follows the fields of the visited content, so that a writer leaves out field codes and
     * keeps field results (Format31Writer's body writer follows them the same way).
     */
    abstract static class FieldResultVisitor extends DocumentVisitor {
        /** One entry per open field: true while its code is read, false once its result starts. */
        private final ArrayDeque<Boolean> fields = new ArrayDeque<>();

        /** True while the code of an open field is read. */
        final boolean inFieldCode() {
            return fields.contains(Boolean.TRUE);
        }

        @Override
        public int visitFieldNode(FieldNode field) {
            fields.push(Boolean.TRUE);
            return CONTINUE;
        }

        @Override
        public int visitFieldCode(FieldCode fid) {
            if (!fields.isEmpty()) {
                fields.pop();
                fields.push(Boolean.FALSE);
            }
            return CONTINUE;
        }

        @Override
        public int visit(ControlWord2 node) {
            if (!fields.isEmpty()) {
                fields.pop();
            }
            return CONTINUE;
        }
    }

    /** Writes the runs of the visited content, one \par per paragraph. */
    private static final class RtfBody extends FieldResultVisitor {
        private final StringBuilder out;

        RtfBody(StringBuilder out) {
            this.out = out;
        }

        @Override
        public int visitRun(Text2 runNode) {
            if (inFieldCode()) {
                return CONTINUE;
            }
            escape(out, runNode.text);
            return CONTINUE;
        }

        @Override
        public int visitParagraphEnd(Paragraph p) {
            out.append("\\par\r\n");
            return CONTINUE;
        }
    }
}
