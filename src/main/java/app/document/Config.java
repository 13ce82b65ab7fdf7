package app.document;

import app.render.CharsetInfo;
import app.render.InputSource;
import app.render.XmlOutput;
import java.util.ArrayDeque;

/**
 * The text XML writer that the export writers build on (ODF parts, EPUB and XHTML files, WordML
 * revision annotations): it encodes what it writes with the given charset straight into the sink.
 * An element's start tag stays open for attributes ("name=\"value\" " each) until content, a child
 * or the element's end closes it; an element ended while its start tag is still open is written
 * empty ("/>"). Formatted output puts each start tag on its own line, indented by a tab a level.
 */
public class Config implements XmlOutput {

    public final InputSource sink;

    public final CharsetInfo encoding;

    /** Whether the writer writes whole parts that are held in one flat document. */
    public final boolean flat;

    public boolean formatted;

    /** Names of the elements open now, innermost first. */
    public final ArrayDeque<String> openElements = new ArrayDeque<>();

    /** Whether the innermost element's start tag still takes attributes. */
    public boolean startTagOpen;

    /** Whether the innermost open element already holds a child element. */
    public boolean hasChildElement;

    public Config(InputSource sink, CharsetInfo encoding, boolean flat, boolean formatted) {
        this.sink = sink;
        this.encoding = encoding;
        this.flat = flat;
        this.formatted = formatted;
    }

    public final void setFormatted(boolean formatted) {
        this.formatted = formatted;
    }

    /** Writes the XML declaration; standalone comes with its quotes ("\"yes\"") or is null. */
    public final void writeStartDocument(String standalone) {
        write("<?xml version=\"1.0\" encoding=\"" + encoding.encoding.webName + "\""
                + (standalone == null ? "" : " standalone=" + standalone) + "?>");
        if (formatted) {
            write("\r\n");
        }
    }

    public final void writeDocType(String name, String publicId, String systemId) {
        closeStartTag();
        StringBuilder sb = new StringBuilder("<!DOCTYPE ").append(name);
        if (publicId != null) {
            sb.append(" PUBLIC \"").append(publicId).append("\"");
            if (systemId != null) {
                sb.append(" \"").append(systemId).append("\"");
            }
        } else if (systemId != null) {
            sb.append(" SYSTEM \"").append(systemId).append("\"");
        }
        write(sb.append(">").toString());
    }

    @Override
    public void startElement(String name) {
        closeStartTag();
        if (!openElements.isEmpty()) {
            hasChildElement = true;
            writeIndent(openElements.size());
        }
        write("<" + name + " ");
        openElements.push(name);
        startTagOpen = true;
        hasChildElement = false;
    }

    @Override
    public void writeAttribute(String name, String value) {
        if (value != null) {
            write(name + "=\"" + escape(value, true) + "\" ");
        }
    }

    /**
     * Opens the element with its attributes (name, value pairs) when any of them has a value;
     * attributes without one are left out. Reports whether it opened the element, so the
     * caller ends only what was opened.
     */
    public final boolean startElementWithAttributes(String name, Object... attributes) {
        boolean any = false;
        for (int i = 1; i < attributes.length; i += 2) {
            any |= valueText(attributes[i]) != null;
        }
        if (!any) {
            return false;
        }
        startElement(name);
        for (int i = 0; i + 1 < attributes.length; i += 2) {
            String value = valueText(attributes[i + 1]);
            if (value != null) {
                writeAttribute((String) attributes[i], value);
            }
        }
        return true;
    }

    private static String valueText(Object value) {
        String text = value == null ? null : value.toString();
        return text == null || text.isEmpty() ? null : text;
    }

    /** WordML's on/off attribute value. */
    public static String toOnOff(boolean value) {
        return value ? "on" : "off";
    }

    /** Writes the attribute even without a value, as an empty one. */
    public final void writeRequiredAttribute(String name, String value) {
        writeAttribute(name, value == null ? "" : value);
    }

    public final void writeBooleanAttribute(String name, boolean value) {
        writeAttribute(name, value ? "1" : "0");
    }

    /** A VML pair attribute ("x,y"), written when either part is set; a missing part is left empty. */
    public final void writePairAttribute(String name, String x, String y) {
        if (x != null || y != null) {
            writeAttribute(name, (x == null ? "" : x) + "," + (y == null ? "" : y));
        }
    }

    /** A XAML boolean property ("True"/"False"); an unset (null) value writes nothing. */
    public final void writeBoolProp(String name, Boolean value) {
        if (value != null) {
            writeAttribute(name, value ? "True" : "False");
        }
    }

    /** A XAML enumeration property, left out when it is unset or equals the default. */
    public final void writeEnumProp(String name, String value, String defaultValue) {
        if (value != null && !value.equals(defaultValue)) {
            writeAttribute(name, value);
        }
    }

    /** Writes an empty element whose w:val attribute holds the value; no value writes nothing. */
    public final void writeValue(String name, Object value) {
        if (value != null) {
            startElement(name);
            writeAttribute("w:val", value.toString());
            endElement(false);
        }
    }

    public final void writeIntAttribute(String name, int value) {
        writeAttribute(name, Integer.toString(value));
    }

    @Override
    public final void writeText(String text) {
        closeStartTag();
        if (text != null) {
            write(escape(text, false));
        }
    }

    public final void writeComment(String comment) {
        closeStartTag();
        write("<!--" + comment + "-->");
    }

    /**
     * Ends the innermost open element. One with no content is written empty unless full asks for
     * a separate end tag.
     */
    @Override
    public final void endElement(boolean full) {
        if (openElements.isEmpty()) {
            return;
        }
        String name = openElements.pop();
        if (startTagOpen && !full) {
            write("/>");
            startTagOpen = false;
        } else {
            closeStartTag();
            if (hasChildElement) {
                writeIndent(openElements.size());
            }
            write("</" + name + ">");
        }
        hasChildElement = true;
    }

    /** Ends every open element; the sink stays open. */
    public final void endDocument() {
        while (!openElements.isEmpty()) {
            endElement(false);
        }
        sink.flush();
    }

    /** Ends every open element and closes the sink. */
    public final void close() {
        endDocument();
        sink.close();
    }

    /** Writes the text as it is; lines ends the open start tag first, as content does. */
    public final void writeRaw(String text, boolean lines) {
        if (lines) {
            closeStartTag();
        }
        write(text);
    }

    public final void write(String text) {
        byte[] bytes = encoding.getBytes(text);
        sink.write(bytes, 0, bytes.length);
    }

    public final void closeStartTag() {
        if (startTagOpen) {
            write(">");
            startTagOpen = false;
        }
    }

    private void writeIndent(int level) {
        if (formatted) {
            StringBuilder sb = new StringBuilder("\r\n");
            for (int i = 0; i < level; i++) {
                sb.append('\t');
            }
            write(sb.toString());
        }
    }

    public static String escape(String text, boolean attribute) {
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            switch (ch) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"':
                    sb.append(attribute ? "&quot;" : "\"");
                    break;
                default: sb.append(ch);
            }
        }
        return sb.toString();
    }
}
