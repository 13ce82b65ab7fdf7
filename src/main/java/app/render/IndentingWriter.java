package app.render;

import java.util.ArrayList;

/**
 * The markup writer under XmlWriter: it writes XML to a stream in a given encoding, with the
 * byte order mark the encoding asks for. The markup itself (elements, attributes, text) goes
 * through {@link #inner}, which keeps the open elements and indents child elements by
 * {@link #indentation} copies of {@link #indentChar} per level when {@link #formatting} is 1.
 */
public final class IndentingWriter {
    public final InputSource stream;
    public final CharsetInfo encoding;
    /** 0 writes markup as it comes, 1 indents child elements. */
    public int formatting;
    public int indentation = 2;
    public char indentChar = ' ';
    public final Markup inner = new Markup();
    private boolean started;

    public IndentingWriter(InputSource stream, CharsetInfo encoding) {
        this.stream = stream;
        this.encoding = encoding;
    }

    public void setFormatting(int formatting) {
        this.formatting = formatting;
        applySettings();
    }

    /** Hands the formatting, indentation and indent character to the markup writer. */
    public void applySettings() {
        inner.indent = formatting == 1;
        inner.indentText = StringUtils.repeat(indentChar, indentation);
    }

    /** Writes text as it is, after closing a start tag left open. */
    public void writeRaw(String text) {
        inner.closeStartTag();
        emit(text);
    }

    /** The XML declaration; standalone, when not null, is written as given (quotes included). */
    public void writeDeclaration(String standalone) {
        if (started) throw new XmlStreamException("The XML declaration must be the first thing written.");
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"");
        sb.append(encoding.encoding.webName).append('"');
        if (standalone != null) sb.append(" standalone=").append(standalone);
        emit(sb.append("?>").toString());
    }

    /** Writes out a start tag left open and flushes the stream, which stays open. */
    public void flush() {
        inner.closeStartTag();
        stream.flush();
    }

    public void close() {
        inner.closeStartTag();
        stream.flush();
        stream.close();
    }

    public static void rethrow(XmlStreamException ex) {
        throw ex;
    }

    private void emit(String text) {
        if (!started) {
            started = true;
            byte[] preamble = encoding.getPreamble();
            if (preamble.length != 0) stream.write(preamble, 0, preamble.length);
        }
        byte[] bytes = encoding.getBytes(text);
        stream.write(bytes, 0, bytes.length);
    }

    /** Writes well-formed markup: the start tag stays open until content or its end follows. */
    public final class Markup {
        boolean indent;
        String indentText = "  ";
        private final ArrayList<String> open = new ArrayList<>();
        /** Per open element: whether it holds text, which turns indenting off inside it. */
        private final ArrayList<Boolean> mixed = new ArrayList<>();
        private boolean startOpen;
        private boolean childWritten;

        void closeStartTag() {
            if (startOpen) {
                emit(">");
                startOpen = false;
            }
        }

        private void newLine(int level) {
            if (!indent || !started || (!mixed.isEmpty() && mixed.get(mixed.size() - 1))) return;
            StringBuilder sb = new StringBuilder("\r\n");
            for (int i = 0; i < level; ++i) sb.append(indentText);
            emit(sb.toString());
        }

        public void writeStartElement(String name) {
            closeStartTag();
            newLine(open.size());
            emit("<" + name);
            open.add(name);
            mixed.add(false);
            startOpen = true;
            childWritten = false;
        }

        public void writeAttributeString(String name, String value) {
            if (!startOpen) {
                throw new XmlStreamException("Token StartAttribute in state Content would result in an invalid XML document.");
            }
            emit(" " + name + "=\"" + escape(value, true) + "\"");
        }

        /** Ends the element, as an empty tag when nothing was written in it. */
        public void writeEndElement() {
            end(false);
        }

        /** Ends the element with a full end tag, even when it is empty. */
        public void writeFullEndElement() {
            end(true);
        }

        private void end(boolean full) {
            if (open.isEmpty()) throw new XmlStreamException("There was no XML start tag open.");
            int last = open.size() - 1;
            String name = open.remove(last);
            boolean hasText = mixed.remove(last);
            if (startOpen && !full) {
                emit(" />");
            } else {
                closeStartTag();
                if (childWritten && !hasText) newLine(last);
                emit("</" + name + ">");
            }
            startOpen = false;
            childWritten = true;
        }

        public void writeString(String text) {
            closeStartTag();
            if (!mixed.isEmpty()) mixed.set(mixed.size() - 1, true);
            emit(escape(text, false));
        }

        public void writeComment(String text) {
            closeStartTag();
            newLine(open.size());
            emit("<!--" + text + "-->");
            childWritten = true;
        }

        public void writeProcessingInstruction(String name, String text) {
            closeStartTag();
            newLine(open.size());
            emit("<?" + name + (text == null || text.isEmpty() ? "" : " " + text) + "?>");
            childWritten = true;
        }

        public void writeDocType(String name, String publicId, String systemId, String subset) {
            StringBuilder sb = new StringBuilder("<!DOCTYPE ").append(name);
            if (publicId != null) {
                sb.append(" PUBLIC \"").append(publicId).append("\" \"").append(systemId == null ? "" : systemId).append('"');
            } else if (systemId != null) {
                sb.append(" SYSTEM \"").append(systemId).append('"');
            }
            if (subset != null) sb.append(" [").append(subset).append(']');
            newLine(0);
            emit(sb.append('>').toString());
        }

        /** Ends every element still open. */
        public void writeEndDocument() {
            while (!open.isEmpty()) end(false);
        }
    }

    /** Escapes markup characters; in attributes also quotes and line breaks. */
    static String escape(String text, boolean attribute) {
        StringBuilder sb = new StringBuilder(text.length() + 8);
        for (int i = 0; i < text.length(); ++i) {
            char c = text.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append(attribute ? "&quot;" : "\""); break;
                case '\n': sb.append(attribute ? "&#xA;" : "\n"); break;
                case '\r': sb.append(attribute ? "&#xD;" : "\r"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
