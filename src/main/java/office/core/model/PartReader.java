package office.core.model;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import office.core.model.util.PartEntry2;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Reads the XML of a package part. atElement steps through the child elements of the named open
 * element; hasNext steps through the attributes of the current element. nextName and text give
 * the name and value of the current attribute, or of the current element when no attribute is
 * current.
 */
public class PartReader {
    public final PartEntry2 part;
    public final Object source;
    public final int kind;
    public final Object options;
    public final HashMap<String, String> refs;
    private final XmlPullParser parser;
    private final ArrayList<String> open = new ArrayList<>();
    private int attribute = -1;

    public PartReader(PartEntry2 part, Object source, int kind, Object options) {
        this.part = part;
        this.source = source;
        this.kind = kind;
        this.options = options;
        this.refs = part.rels;
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            parser = factory.newPullParser();
            parser.setInput(new ByteArrayInputStream(part.data), null);
        } catch (XmlPullParserException e) {
            throw new IllegalStateException("Cannot read part " + part.name, e);
        }
    }

    private int advance() {
        try {
            int event = parser.next();
            if (event == XmlPullParser.START_TAG) {
                open.add(parser.getName());
            } else if (event == XmlPullParser.END_TAG) {
                open.remove(open.size() - 1);
            }
            return event;
        } catch (XmlPullParserException | IOException e) {
            throw new IllegalStateException("Malformed part " + part.name, e);
        }
    }

    /** Moves to the next child element of the open element called name; false at its end. */
    public final boolean atElement(String name, int depth) {
        attribute = -1;
        int target = open.lastIndexOf(name);
        if (target < 0) {
            int event;
            do {
                event = advance();
                if (event == XmlPullParser.END_DOCUMENT) {
                    return false;
                }
            } while (!(event == XmlPullParser.START_TAG && parser.getName().equals(name)));
            target = open.size() - 1;
        }
        while (true) {
            int event = advance();
            if (event == XmlPullParser.END_DOCUMENT) {
                return false;
            }
            if (event == XmlPullParser.START_TAG && open.size() == target + 2) {
                return true;
            }
            if (event == XmlPullParser.END_TAG && open.size() == target) {
                return false;
            }
        }
    }

    public final boolean isElement(String name) {
        return atElement(name, 0);
    }

    /** Moves to the next attribute of the current element. */
    public final boolean hasNext() {
        try {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                return false;
            }
        } catch (XmlPullParserException e) {
            throw new IllegalStateException("Malformed part " + part.name, e);
        }
        attribute++;
        return attribute < parser.getAttributeCount();
    }

    public final String nextName() {
        if (attribute >= 0 && attribute < parser.getAttributeCount()) {
            return parser.getAttributeName(attribute);
        }
        return parser.getName();
    }

    /** The current attribute's value, or the text of the current element (which it then leaves). */
    public final String text() {
        if (attribute >= 0 && attribute < parser.getAttributeCount()) {
            return parser.getAttributeValue(attribute);
        }
        StringBuilder sb = new StringBuilder();
        int depth = open.size();
        while (true) {
            int event = advance();
            if (event == XmlPullParser.TEXT) {
                sb.append(parser.getText());
            } else if (event == XmlPullParser.END_DOCUMENT || (event == XmlPullParser.END_TAG && open.size() < depth)) {
                return sb.toString();
            }
        }
    }

    /** Reads an on/off value: "1", "true" and "on" are on; an absent value means on. */
    public final boolean onOffBool() {
        String value = text();
        return value == null || value.isEmpty() || "1".equals(value) || "true".equalsIgnoreCase(value)
                || "on".equalsIgnoreCase(value);
    }

    /** The current element's attribute with the given local name, or the default. */
    public final String attrOr(String name, String defaultValue) {
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            if (name.equals(parser.getAttributeName(i))) {
                return parser.getAttributeValue(i);
            }
        }
        return defaultValue;
    }

    /** Skips the rest of the current element, children included. */
    public final void skip() {
        attribute = -1;
        int depth = open.size();
        while (open.size() >= depth) {
            if (advance() == XmlPullParser.END_DOCUMENT) {
                return;
            }
        }
    }

    public final java.util.List<String> openElements() {
        return Collections.unmodifiableList(open);
    }
}
