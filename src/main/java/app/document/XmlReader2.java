package app.document;

import android.util.Xml;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayDeque;
import java.util.Locale;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads an XML part element by element, the way the part readers walk it: readChild(parent)
 * steps through the child elements of the element it is called on, and nextAttribute steps
 * through the attributes of the current element. While an attribute is current, the name and
 * value getters answer for it; otherwise they answer for the element.
 */
public class XmlReader2 {
    private static final class Scope {
        final int depth;
        final String name;

        Scope(int depth, String name) {
            this.depth = depth;
            this.name = name;
        }
    }

    public final XmlPullParser parser;
    /** Reader options as given by the creator. */
    public final int options;
    /** Depth of the current element (1 for the root). */
    public int depth;
    private final ArrayDeque<Scope> scopes = new ArrayDeque<>();
    private int attrIndex = -1;

    /**
     * Opens the source (an InputStream, byte[], String of XML, or an object with a
     * {@code toByteArray()}) and moves to its root element.
     */
    public XmlReader2(Object source, Object settings, int options) {
        this.options = options;
        parser = Xml.newPullParser();
        try {
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
            if (source instanceof String) {
                parser.setInput(new StringReader((String) source));
            } else {
                parser.setInput(toStream(source), null);
            }
            while (parser.getEventType() != XmlPullParser.START_TAG
                    && parser.getEventType() != XmlPullParser.END_DOCUMENT) {
                parser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            throw new IllegalStateException("Cannot read XML: " + e.getMessage(), e);
        }
        depth = parser.getDepth();
    }

    public XmlReader2(Object source) {
        this(source, null, 0);
    }

    /**
     * The form the package, styles, EPUB and signature readers open a part with. Every caller
     * passes (true, false), which is the way this reader reads; what other flag values would
     * change is not shown by any caller, so they are refused.
     */
    public XmlReader2(Object source, boolean first, boolean second) {
        this(source, null, 0);
        if (!first || second) {
            throw new IllegalArgumentException("Only the reader options (true, false) are known.");
        }
    }

    /**
     * Reads the XML text content. namespaces maps prefixes to URIs for a fragment that uses
     * prefixes it does not declare; they are declared on a wrapping element.
     */
    public XmlReader2(String content, java.util.Map<String, String> namespaces) {
        this(wrap(content, namespaces), null, 0);
        if (namespaces != null && !namespaces.isEmpty()) {
            readChild(null);
        }
    }

    private static String wrap(String content, java.util.Map<String, String> namespaces) {
        if (namespaces == null || namespaces.isEmpty()) {
            return content;
        }
        StringBuilder sb = new StringBuilder("<fragment");
        for (java.util.Map.Entry<String, String> ns : namespaces.entrySet()) {
            sb.append(" xmlns:").append(ns.getKey()).append("=\"")
                    .append(ns.getValue().replace("&", "&amp;").replace("\"", "&quot;")).append('"');
        }
        return sb.append('>').append(content).append("</fragment>").toString();
    }

    /** The encoding the XML declares or that was detected; null when unknown. */
    public String getEncodingName() {
        return parser.getInputEncoding();
    }

    public int getEncodingIndex() {
        return EncodingTable.encodings.lookup(getEncodingName(), 0);
    }

    private static InputStream toStream(Object source) {
        if (source instanceof InputStream) {
            return (InputStream) source;
        }
        if (source instanceof byte[]) {
            return new ByteArrayInputStream((byte[]) source);
        }
        if (source == null) {
            throw new NullPointerException("source");
        }
        try {
            Object bytes = source.getClass().getMethod("toByteArray").invoke(source);
            return new ByteArrayInputStream((byte[]) bytes);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Not an XML source: " + source.getClass().getName(), e);
        }
    }

    private int next() {
        try {
            attrIndex = -1;
            int ev = parser.next();
            depth = parser.getDepth();
            return ev;
        } catch (XmlPullParserException | IOException e) {
            throw new IllegalStateException("Cannot read XML: " + e.getMessage(), e);
        }
    }

    private boolean isEmptyElement() {
        try {
            return parser.isEmptyElementTag();
        } catch (XmlPullParserException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    private int event() {
        try {
            return parser.getEventType();
        } catch (XmlPullParserException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    /**
     * Moves to the next child element of the element named name. Called first on that element
     * it enters it; each later call skips what is left of the previous child. Returns false at
     * the end of the element, leaving the reader on its end tag.
     */
    public boolean readChild(String name) {
        attrIndex = -1;
        int ev = event();
        Scope top = scopes.peek();
        boolean continuing = top != null && name != null && name.equals(top.name)
                && ev == XmlPullParser.START_TAG && parser.getDepth() == top.depth + 1;
        if (!continuing && ev == XmlPullParser.START_TAG
                && (name == null || name.isEmpty() || name.equals(parser.getName()))
                && (top == null || parser.getDepth() > top.depth)) {
            scopes.push(new Scope(parser.getDepth(), parser.getName()));
            if (isEmptyElement()) {
                next();
                scopes.pop();
                return false;
            }
            return toNextChild(false);
        }
        if (top == null) {
            return false;
        }
        return toNextChild(true);
    }

    public boolean readChild(String name, int flags) {
        return readChild(name);
    }

    /** Steps through the children of the current element. */
    public boolean nextChild() {
        return readChild(null);
    }

    private boolean toNextChild(boolean skipCurrent) {
        Scope top = scopes.peek();
        if (skipCurrent && event() == XmlPullParser.START_TAG && parser.getDepth() > top.depth) {
            skip();
        }
        while (true) {
            int ev = next();
            if (ev == XmlPullParser.START_TAG && parser.getDepth() == top.depth + 1) {
                return true;
            }
            if ((ev == XmlPullParser.END_TAG && parser.getDepth() == top.depth)
                    || ev == XmlPullParser.END_DOCUMENT) {
                scopes.pop();
                return false;
            }
        }
    }

    /**
     * Skips the current element with all its content, leaving the reader on its end tag.
     */
    public void skip() {
        attrIndex = -1;
        if (event() != XmlPullParser.START_TAG) {
            return;
        }
        int start = parser.getDepth();
        while (true) {
            int ev = next();
            if ((ev == XmlPullParser.END_TAG && parser.getDepth() == start)
                    || ev == XmlPullParser.END_DOCUMENT) {
                return;
            }
        }
    }

    /**
     * Reads the text content of the current element (text of nested elements included),
     * leaving the reader on its end tag; on an attribute, the attribute's value.
     */
    public String readText() {
        // On an attribute, its value is the text.
        if (attrIndex >= 0) {
            return parser.getAttributeValue(attrIndex);
        }
        if (event() != XmlPullParser.START_TAG) {
            return "";
        }
        int start = parser.getDepth();
        StringBuilder sb = new StringBuilder();
        while (true) {
            int ev = next();
            if (ev == XmlPullParser.TEXT || ev == XmlPullParser.CDSECT) {
                sb.append(parser.getText());
            } else if ((ev == XmlPullParser.END_TAG && parser.getDepth() == start)
                    || ev == XmlPullParser.END_DOCUMENT) {
                return sb.toString();
            }
        }
    }

    /**
     * Moves to the next attribute of the current element; false (and back on the element)
     * after the last one.
     */
    public boolean nextAttribute() {
        if (event() != XmlPullParser.START_TAG) {
            return false;
        }
        attrIndex++;
        if (attrIndex < parser.getAttributeCount()) {
            return true;
        }
        attrIndex = -1;
        return false;
    }

    public boolean hasNextAttribute() {
        return event() == XmlPullParser.START_TAG && attrIndex + 1 < parser.getAttributeCount();
    }

    /** Leaves the attributes and answers for the element again. */
    public void endAttributes() {
        attrIndex = -1;
    }

    public String getLocalName() {
        return attrIndex >= 0 ? parser.getAttributeName(attrIndex) : parser.getName();
    }

    public String getName() {
        return getLocalName();
    }

    /** The name with its prefix, as written ("w:p"). */
    public String getQualifiedName() {
        String prefix = getPrefix();
        return prefix == null || prefix.isEmpty() ? getLocalName() : prefix + ":" + getLocalName();
    }

    public String getPrefix() {
        return attrIndex >= 0 ? parser.getAttributePrefix(attrIndex) : parser.getPrefix();
    }

    public String getNamespace() {
        return attrIndex >= 0 ? parser.getAttributeNamespace(attrIndex) : parser.getNamespace();
    }

    /**
     * The current attribute's value; on an element, its "val" attribute (null when absent).
     */
    public String getValue() {
        if (attrIndex >= 0) {
            return parser.getAttributeValue(attrIndex);
        }
        return event() == XmlPullParser.START_TAG ? getAttribute("val", null) : null;
    }

    /**
     * The value of the current element's attribute with the given local name, or
     * defaultValue.
     */
    public String getAttribute(String name, String defaultValue) {
        if (event() != XmlPullParser.START_TAG) {
            return defaultValue;
        }
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            if (parser.getAttributeName(i).equals(name)) {
                return parser.getAttributeValue(i);
            }
        }
        return defaultValue;
    }

    public int getIntAttribute(String name, int defaultValue) {
        String value = getAttribute(name, null);
        return value == null ? defaultValue : parseInt(value, defaultValue);
    }

    public boolean getBoolean(String name, boolean defaultValue) {
        String value = getAttribute(name, null);
        return value == null ? defaultValue : parseBoolean(value);
    }

    public double readDouble(String name, double defaultValue) {
        String value = getAttribute(name, null);
        if (value == null) {
            return defaultValue;
        }
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * An on/off value: absent means on; "0", "false", "off" and "none" mean off.
     */
    public boolean readOnOff() {
        String value = getValue();
        return value == null || parseBoolean(value);
    }

    public static boolean parseBoolean(String value) {
        String v = value.trim().toLowerCase(Locale.ROOT);
        return !(v.equals("0") || v.equals("false") || v.equals("off") || v.equals("none")
                || v.equals("f"));
    }

    public int readInt() {
        return parseInt(getValue(), 0);
    }

    private static int parseInt(String value, int defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        String v = value.trim();
        try {
            return Integer.parseInt(v);
        } catch (NumberFormatException e) {
            try {
                return (int) Math.round(Double.parseDouble(v));
            } catch (NumberFormatException e2) {
                return defaultValue;
            }
        }
    }

    /**
     * The current value as a length in twips: a plain number is twips already; a number with
     * a unit (pt, in, cm, mm, pc, px) is converted. An unreadable value gives 0.
     */
    public int readMeasure(NestingState state) {
        return toTwips(getValue());
    }

    public static int toTwips(String value) {
        if (value == null) {
            return 0;
        }
        String v = value.trim().toLowerCase(Locale.ROOT);
        double factor = 1;
        String[][] units = {{"pt", "20"}, {"in", "1440"}, {"cm", "566.9291338582677"},
                {"mm", "56.69291338582677"}, {"pc", "240"}, {"px", "15"}};
        for (String[] unit : units) {
            if (v.endsWith(unit[0])) {
                v = v.substring(0, v.length() - 2).trim();
                factor = Double.parseDouble(unit[1]);
                break;
            }
        }
        try {
            return (int) Math.round(Double.parseDouble(v) * factor);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A reading problem: its kind (a warning-type bit), the source that reported it, and text. */
    public static final class Warning {
        public final int type;
        public final int source;
        public final String description;

        public Warning(int type, int source, String description) {
            this.type = type;
            this.source = source;
            this.description = description;
        }
    }

    /** The warnings reported while reading, in order. */
    public final java.util.List<Warning> warnings = new java.util.ArrayList<>();

    public void warn(int type, int source, String description) {
        warnings.add(new Warning(type, source, description));
    }

    /*
     * ShapeParser's names for the steps above: attrString/attrInt/attrBool read an attribute of
     * the current element, isElement/nextChild step through an element's children, advance skips
     * the current one, currentName/text/booleanValue answer for the current attribute (or element).
     */
    public String attrString(String name, String defaultValue) {
        return getAttribute(name, defaultValue);
    }

    public int attrInt(String name, int defaultValue) {
        return getIntAttribute(name, defaultValue);
    }

    public boolean attrBool(String name, boolean defaultValue) {
        return getBoolean(name, defaultValue);
    }

    public boolean isElement(String name, int flags) {
        return readChild(name, flags);
    }

    public boolean nextChild(String name) {
        return readChild(name);
    }

    public void advance() {
        skip();
    }

    public String currentName() {
        return getName();
    }

    public String text() {
        return readText();
    }

    public boolean booleanValue() {
        return readOnOff();
    }

    public int getDepth() {
        return depth;
    }

    /** Moves over the prolog, text and comments to the next start or end tag (or the end of the document). */
    public void moveToContent() {
        attrIndex = -1;
        toContent();
    }

    /** Moves over text to the next start or end tag (or the end of the document). */
    private int toContent() {
        int ev = event();
        while (ev != XmlPullParser.START_TAG && ev != XmlPullParser.END_TAG && ev != XmlPullParser.END_DOCUMENT) {
            ev = next();
        }
        return ev;
    }

    /**
     * Whether the reader stands on the end tag of the element named name. Standing on the end
     * tag of another element (a child just skipped or read), it first moves on to the next start
     * or end tag, so a loop over the children of name that skips or reads each one ends there.
     */
    public boolean isEndElement(String name) {
        attrIndex = -1;
        int ev = toContent();
        if (ev == XmlPullParser.END_TAG && !name.equals(parser.getName())) {
            next();
            ev = toContent();
        }
        if (ev != XmlPullParser.END_TAG || !name.equals(parser.getName())) {
            return false;
        }
        Scope top = scopes.peek();
        if (top != null && top.depth == parser.getDepth()) {
            scopes.pop();
        }
        return true;
    }

    /**
     * The current element with all its content as XML text, each element with the namespace
     * declarations written on it and the outer one with every declaration in scope there; the
     * reader moves on past it to the next start or end tag.
     */
    public String readOuterXml() {
        attrIndex = -1;
        if (toContent() != XmlPullParser.START_TAG) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        int start = parser.getDepth();
        boolean outer = true;
        while (true) {
            int ev = event();
            if (ev == XmlPullParser.START_TAG) {
                writeStartTag(sb, outer);
                outer = false;
            } else if (ev == XmlPullParser.END_TAG) {
                sb.append("</").append(qualified(parser.getPrefix(), parser.getName())).append('>');
                if (parser.getDepth() == start) {
                    break;
                }
            } else if (ev == XmlPullParser.TEXT || ev == XmlPullParser.CDSECT
                    || ev == XmlPullParser.IGNORABLE_WHITESPACE) {
                escape(sb, parser.getText(), false);
            } else if (ev == XmlPullParser.END_DOCUMENT) {
                return sb.toString();
            }
            next();
        }
        next();
        toContent();
        return sb.toString();
    }

    private void writeStartTag(StringBuilder sb, boolean outer) {
        int depth = parser.getDepth();
        sb.append('<').append(qualified(parser.getPrefix(), parser.getName()));
        try {
            int from = outer ? 0 : parser.getNamespaceCount(depth - 1);
            java.util.Map<String, String> declared = new java.util.LinkedHashMap<>();
            for (int i = from; i < parser.getNamespaceCount(depth); i++) {
                String prefix = parser.getNamespacePrefix(i);
                if (!"xml".equals(prefix)) {
                    // a later (inner) declaration of the same prefix wins
                    declared.put(prefix == null ? "" : prefix, parser.getNamespaceUri(i));
                }
            }
            for (java.util.Map.Entry<String, String> ns : declared.entrySet()) {
                sb.append(ns.getKey().isEmpty() ? " xmlns" : " xmlns:" + ns.getKey()).append("=\"");
                escape(sb, ns.getValue(), true);
                sb.append('"');
            }
        } catch (XmlPullParserException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            sb.append(' ').append(qualified(parser.getAttributePrefix(i), parser.getAttributeName(i))).append("=\"");
            escape(sb, parser.getAttributeValue(i), true);
            sb.append('"');
        }
        sb.append('>');
    }

    private static String qualified(String prefix, String name) {
        return prefix == null || prefix.isEmpty() ? name : prefix + ":" + name;
    }

    private static void escape(StringBuilder sb, String text, boolean attribute) {
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '&') {
                sb.append("&amp;");
            } else if (c == '<') {
                sb.append("&lt;");
            } else if (c == '>' && !attribute) {
                sb.append("&gt;");
            } else if (c == '"' && attribute) {
                sb.append("&quot;");
            } else {
                sb.append(c);
            }
        }
    }

    /**
     * Moves to the next start tag after the current one whose local name is name; false at the
     * end of the document.
     */
    public boolean readToFollowing(String name) {
        while (true) {
            int ev = next();
            if (ev == XmlPullParser.END_DOCUMENT) {
                return false;
            }
            if (ev == XmlPullParser.START_TAG && name.equals(parser.getName())) {
                return true;
            }
        }
    }

    /** Moves to the next child element of the element named name, as readChild does. */
    public boolean readElement(String name, int flags) {
        return readChild(name, flags);
    }

    /**
     * Back from the attributes onto the current element, whose children readChild(name) then
     * enters (BodyElementHandler and ElementHandler2 call it before their loop over the children).
     */
    public void enterChildren() {
        endAttributes();
    }

    /**
     * A border element (w:top and the like): w:val a style of DocumentConstants.borderStyles,
     * whose names are the OOXML ones with hyphens ("thinThickSmallGap" is
     * "thin-thick-small-gap"; "nil" is none), w:sz in eighths of a point, w:space in points,
     * w:color ("auto" or RRGGBB), the theme colour attributes and w:shadow/w:frame. Null for
     * an unknown style.
     */
    public Border readBorder() {
        String value = getAttribute("val", "none");
        int style = "nil".equals(value) ? 0
                : DocumentConstants.borderStyles.lookup(hyphenate(value), -1);
        if (style < 0) {
            return null;
        }
        Border border = new Border(style, getIntAttribute("sz", 0),
                Symbols.parseColor(getAttribute("color", null)));
        border.space = getIntAttribute("space", 0);
        border.themeColor = getAttribute("themeColor", null);
        border.themeTint = getAttribute("themeTint", null);
        border.themeShade = getAttribute("themeShade", null);
        border.shadow = getBoolean("shadow", false);
        border.frame = getBoolean("frame", false);
        border.beforeChange();
        return border;
    }

    /** "thinThickSmallGap" as "thin-thick-small-gap", "balloons3Colors" as "balloons-3-colors". */
    public static String hyphenate(String name) {
        StringBuilder sb = new StringBuilder(name.length() + 8);
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            boolean startsWord = i > 0 && (Character.isUpperCase(c)
                    || Character.isDigit(c) && !Character.isDigit(name.charAt(i - 1)));
            if (startsWord) {
                sb.append('-');
            }
            sb.append(Character.toLowerCase(c));
        }
        return sb.toString();
    }
}
