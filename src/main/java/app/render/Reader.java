package app.render;

import java.util.ArrayList;

/** Reads an ink document; source steps through its elements and reads their attributes. */
public class Reader {
    public final Source source;

    public Reader(XmlStreamReader xml) {
        this.source = new Source(xml);
    }

    /** Element stepping over an XML event reader. */
    public static final class Source {
        private final XmlStreamReader xml;
        private final ArrayList<String> open = new ArrayList<>();

        Source(XmlStreamReader xml) {
            this.xml = xml;
        }

        private int advance() {
            if (xml.getEventType() == 2) {
                open.remove(open.size() - 1);
            }
            int event = xml.next();
            if (event == 1) {
                open.add(xml.getLocalName());
            }
            return event;
        }

        /**
         * Moves to the next child element of the open element called name (entering it first
         * when it is not open yet); false at its end. Grandchildren are passed over.
         */
        public boolean hasElement(String name, int depth) {
            int target = open.lastIndexOf(name);
            if (target < 0) {
                while (true) {
                    if (!xml.hasNext()) {
                        return false;
                    }
                    int event = advance();
                    if (event == 8) {
                        return false;
                    }
                    if (event == 1 && xml.getLocalName().equals(name)) {
                        break;
                    }
                }
                target = open.size() - 1;
            }
            while (xml.hasNext()) {
                int event = advance();
                if (event == 1 && open.size() == target + 2) {
                    return true;
                }
                if (event == 2 && open.size() == target + 1 && xml.getLocalName().equals(name)) {
                    return false;
                }
                if (event == 8) {
                    return false;
                }
            }
            return false;
        }

        /** The local name of the current element. */
        public String currentName() {
            return xml.getLocalName();
        }

        public String getString(String attribute, String defaultValue) {
            String value = xml.getAttributeValue(null, attribute);
            return value == null ? defaultValue : value;
        }

        /** The attribute as a number; missing or unreadable text gives the default. */
        public double getDouble(String attribute, double defaultValue) {
            String value = xml.getAttributeValue(null, attribute);
            if (value == null) {
                return defaultValue;
            }
            try {
                return Double.parseDouble(value.trim());
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
    }
}
