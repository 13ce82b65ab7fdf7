package app.render;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * A pull XML tokenizer with StAX event codes (see XmlReader). It resolves namespaces, reports
 * namespace declarations apart from attributes, replaces the predefined and character entities,
 * and keeps the source offsets of each event (getOffset at its start, end past its end), counted
 * in bytes of the source encoding.
 */
public class XmlStreamReader extends XmlCursor implements XmlRawReader {
    public final NamespaceContext namespaceContext = new NamespaceContext();
    public final Scanner scanner = new Scanner();
    public XmlNode node;
    /** The encoding named by the XML declaration, or null. */
    public String encoding;
    public long end;

    private final String text;
    private final Charset charset;
    private final boolean namespaceAware;
    private int pos;
    private int start;
    private final ArrayList<String> openNames = new ArrayList<>();
    private boolean pendingEnd;
    private boolean emptyElement;
    private String qname;
    private String eventText;
    private String piTarget;
    private final ArrayList<String[]> attributes = new ArrayList<>();
    private final ArrayList<String[]> namespaces = new ArrayList<>();

    public XmlStreamReader(String text, boolean namespaceAware) {
        this(text, StandardCharsets.UTF_8, namespaceAware);
    }

    private XmlStreamReader(String text, Charset charset, boolean namespaceAware) {
        this.text = text;
        this.charset = charset;
        this.namespaceAware = namespaceAware;
        if (text.startsWith("\uFEFF")) {
            pos = 1;
        }
    }

    /** Reads bytes: a UTF-16 byte order mark picks UTF-16, anything else is read as UTF-8. */
    public static XmlStreamReader fromBytes(byte[] data, boolean namespaceAware) {
        Charset cs = StandardCharsets.UTF_8;
        if (data.length >= 2 && (data[0] & 0xFF) == 0xFE && (data[1] & 0xFF) == 0xFF) {
            cs = StandardCharsets.UTF_16BE;
        } else if (data.length >= 2 && (data[0] & 0xFF) == 0xFF && (data[1] & 0xFF) == 0xFE) {
            cs = StandardCharsets.UTF_16LE;
        }
        return new XmlStreamReader(new String(data, cs), cs, namespaceAware);
    }

    /** Flushes pending scanner state; the tokenizer keeps none between events. */
    public static final class Scanner {
        public void flush() {
        }
    }

    private XmlStreamException error(String message) {
        return new XmlStreamException(message + " at offset " + pos);
    }

    private long offsetOf(int charIndex) {
        if (charset == StandardCharsets.UTF_8) {
            return text.substring(0, charIndex).getBytes(StandardCharsets.UTF_8).length;
        }
        return (long) charIndex * 2;
    }

    public final long getOffset() {
        return offsetOf(start);
    }

    @Override
    public final int next() {
        if (eventCode == 8) {
            throw new IllegalStateException("No more events");
        }
        attributes.clear();
        namespaces.clear();
        eventText = null;
        if (pendingEnd) {
            pendingEnd = false;
            emptyElement = false;
            eventCode = 2;
            end = offsetOf(pos);
            return eventCode;
        }
        if (eventCode == 2) {
            openNames.remove(openNames.size() - 1);
            namespaceContext.leaveElement();
        }
        start = pos;
        if (pos >= text.length()) {
            if (!openNames.isEmpty()) {
                throw error("Unexpected EOF in element " + openNames.get(openNames.size() - 1));
            }
            eventCode = 8;
            end = offsetOf(pos);
            return eventCode;
        }
        if (text.charAt(pos) != '<') {
            int lt = text.indexOf('<', pos);
            if (lt < 0) {
                lt = text.length();
            }
            eventText = decodeEntities(text.substring(pos, lt));
            pos = lt;
            eventCode = XmlNames.isWhitespaceText(eventText) && openNames.isEmpty() ? 6 : 4;
        } else if (text.startsWith("<!--", pos)) {
            int close = indexOrEof("-->", pos + 4);
            eventText = text.substring(pos + 4, close);
            pos = close + 3;
            eventCode = 5;
        } else if (text.startsWith("<![CDATA[", pos)) {
            int close = indexOrEof("]]>", pos + 9);
            eventText = text.substring(pos + 9, close);
            pos = close + 3;
            eventCode = 12;
        } else if (text.startsWith("<?", pos)) {
            int close = indexOrEof("?>", pos + 2);
            String body = text.substring(pos + 2, close).trim();
            pos = close + 2;
            int space = indexOfSpace(body);
            piTarget = space < 0 ? body : body.substring(0, space);
            eventText = space < 0 ? "" : body.substring(space).trim();
            if ("xml".equals(piTarget)) {
                encoding = pseudoAttribute(eventText, "encoding");
                return next();
            }
            eventCode = 3;
        } else if (text.startsWith("<!DOCTYPE", pos)) {
            int depth = 0;
            int i = pos;
            for (; i < text.length(); i++) {
                char c = text.charAt(i);
                if (c == '[') {
                    depth++;
                } else if (c == ']') {
                    depth--;
                } else if (c == '>' && depth == 0) {
                    break;
                }
            }
            if (i >= text.length()) {
                throw error("Unexpected EOF in DOCTYPE");
            }
            eventText = text.substring(pos, i + 1);
            pos = i + 1;
            eventCode = 11;
        } else if (text.startsWith("</", pos)) {
            int close = indexOrEof(">", pos + 2);
            String name = text.substring(pos + 2, close).trim();
            pos = close + 1;
            if (openNames.isEmpty() || !openNames.get(openNames.size() - 1).equals(name)) {
                throw error("Unexpected end tag " + name);
            }
            qname = name;
            eventCode = 2;
        } else {
            readStartTag();
            eventCode = 1;
        }
        end = offsetOf(pos);
        return eventCode;
    }

    private int indexOrEof(String s, int from) {
        int i = text.indexOf(s, from);
        if (i < 0) {
            throw error("Unexpected EOF");
        }
        return i;
    }

    private static int indexOfSpace(String s) {
        for (int i = 0; i < s.length(); i++) {
            if (Character.isWhitespace(s.charAt(i))) {
                return i;
            }
        }
        return -1;
    }

    private static String pseudoAttribute(String body, String name) {
        int i = body.indexOf(name + "=");
        if (i < 0) {
            return null;
        }
        int q = i + name.length() + 1;
        if (q >= body.length()) {
            return null;
        }
        char quote = body.charAt(q);
        int close = body.indexOf(quote, q + 1);
        return close < 0 ? null : body.substring(q + 1, close);
    }

    private void readStartTag() {
        int i = pos + 1;
        int nameStart = i;
        while (i < text.length() && !Character.isWhitespace(text.charAt(i)) && text.charAt(i) != '>' && text.charAt(i) != '/') {
            i++;
        }
        qname = text.substring(nameStart, i);
        if (qname.isEmpty()) {
            throw error("Missing element name");
        }
        while (true) {
            while (i < text.length() && Character.isWhitespace(text.charAt(i))) {
                i++;
            }
            if (i >= text.length()) {
                pos = i;
                throw error("Unexpected EOF in start tag " + qname);
            }
            char c = text.charAt(i);
            if (c == '>') {
                i++;
                emptyElement = false;
                break;
            }
            if (c == '/' && i + 1 < text.length() && text.charAt(i + 1) == '>') {
                i += 2;
                emptyElement = true;
                break;
            }
            int eq = text.indexOf('=', i);
            if (eq < 0) {
                pos = i;
                throw error("Attribute without value in " + qname);
            }
            String name = text.substring(i, eq).trim();
            int q = eq + 1;
            while (q < text.length() && Character.isWhitespace(text.charAt(q))) {
                q++;
            }
            if (q >= text.length() || (text.charAt(q) != '"' && text.charAt(q) != '\'')) {
                pos = q;
                throw error("Unquoted attribute " + name);
            }
            char quote = text.charAt(q);
            int close = text.indexOf(quote, q + 1);
            if (close < 0) {
                pos = q;
                throw error("Unexpected EOF in attribute " + name);
            }
            String value = decodeEntities(text.substring(q + 1, close));
            if (name.equals("xmlns")) {
                namespaces.add(new String[] {"", value});
            } else if (name.startsWith("xmlns:")) {
                namespaces.add(new String[] {name.substring(6), value});
            } else {
                attributes.add(new String[] {prefixOf(name), localOf(name), value});
            }
            i = close + 1;
        }
        pos = i;
        openNames.add(qname);
        namespaceContext.enterElement();
        for (String[] ns : namespaces) {
            namespaceContext.declare(ns[0], ns[1]);
        }
        if (namespaceAware) {
            String prefix = prefixOf(qname);
            if (!prefix.isEmpty() && namespaceContext.lookup(prefix) == null) {
                throw error("Undeclared namespace prefix " + prefix);
            }
        }
        pendingEnd = emptyElement;
    }

    private static String prefixOf(String name) {
        int colon = name.indexOf(':');
        return colon < 0 ? "" : name.substring(0, colon);
    }

    private static String localOf(String name) {
        int colon = name.indexOf(':');
        return colon < 0 ? name : name.substring(colon + 1);
    }

    /** Replaces &lt; &gt; &amp; &quot; &apos; and numeric character references. */
    public static String decodeEntities(String s) {
        int amp = s.indexOf('&');
        if (amp < 0) {
            return s;
        }
        StringBuilder sb = new StringBuilder(s.length());
        int i = 0;
        while (amp >= 0) {
            sb.append(s, i, amp);
            int semi = s.indexOf(';', amp);
            if (semi < 0) {
                throw new XmlStreamException("Unterminated entity reference");
            }
            String name = s.substring(amp + 1, semi);
            switch (name) {
                case "lt":
                    sb.append('<');
                    break;
                case "gt":
                    sb.append('>');
                    break;
                case "amp":
                    sb.append('&');
                    break;
                case "quot":
                    sb.append('"');
                    break;
                case "apos":
                    sb.append('\'');
                    break;
                default:
                    if (name.startsWith("#x") || name.startsWith("#X")) {
                        sb.appendCodePoint(Integer.parseInt(name.substring(2), 16));
                    } else if (name.startsWith("#")) {
                        sb.appendCodePoint(Integer.parseInt(name.substring(1)));
                    } else {
                        throw new XmlStreamException("Undeclared entity " + name);
                    }
            }
            i = semi + 1;
            amp = s.indexOf('&', i);
        }
        sb.append(s, i, s.length());
        return sb.toString();
    }

    @Override
    public final boolean hasNext() {
        return eventCode != 8;
    }

    public final boolean hasNextToken() {
        return hasNext();
    }

    @Override
    public final int getEventType() {
        return eventCode;
    }

    public final boolean isElement() {
        return eventCode == 1 || eventCode == 2;
    }

    public final boolean isEmptyElement() {
        return eventCode == 1 && emptyElement;
    }

    /** The qualified name of the current element. */
    public final String getName() {
        return qname;
    }

    @Override
    public final String getLocalName() {
        return namespaceAware ? localOf(qname) : qname;
    }

    @Override
    public final String getPrefix() {
        return namespaceAware ? prefixOf(qname) : "";
    }

    @Override
    public final String getNamespaceURI() {
        if (!namespaceAware) {
            return null;
        }
        return namespaceContext.lookup(prefixOf(qname));
    }

    /** The text of a characters, CDATA, space or comment event. */
    @Override
    public final String getText() {
        return eventText;
    }

    /** The data of a processing instruction. */
    public final String getCharacters() {
        return eventText;
    }

    public final String getCharacterData() {
        return eventText;
    }

    @Override
    public final String getPITarget() {
        return piTarget;
    }

    @Override
    public final int getAttributeCount() {
        return attributes.size();
    }

    public final String getAttributeName(int index) {
        String[] a = attributes.get(index);
        return namespaceAware || a[0].isEmpty() ? a[1] : a[0] + ":" + a[1];
    }

    @Override
    public final String getAttributeLocalName(int index) {
        return attributes.get(index)[1];
    }

    public final String getAttributePrefix(int index) {
        return attributes.get(index)[0];
    }

    @Override
    public final String getAttributeNamespace(int index) {
        String prefix = attributes.get(index)[0];
        return prefix.isEmpty() ? null : namespaceContext.lookup(prefix);
    }

    @Override
    public final String getAttributeValue(int index) {
        return attributes.get(index)[2];
    }

    @Override
    public final String getAttributeValue(String namespace, String localName) {
        for (int i = 0; i < attributes.size(); i++) {
            String[] a = attributes.get(i);
            if (!a[1].equals(localName)) {
                continue;
            }
            if (namespace == null || namespace.isEmpty() || namespace.equals(getAttributeNamespace(i))) {
                return a[2];
            }
        }
        return null;
    }

    /** The namespace declarations made on the current start element. */
    public final int getNamespaceCount() {
        return namespaces.size();
    }

    public final String getNamespacePrefix(int index) {
        return namespaces.get(index)[0];
    }

    public final String getNamespaceUri(int index) {
        return namespaces.get(index)[1];
    }

    public final String getNamespaceValue(int index) {
        return getNamespaceUri(index);
    }

    public final String getNamespace(String prefix) {
        return namespaceContext.lookup(prefix);
    }

    public final String lookupNamespace(String prefix) {
        return namespaceContext.lookup(prefix);
    }

    @Override
    public final void close() {
        eventCode = 8;
    }
}
