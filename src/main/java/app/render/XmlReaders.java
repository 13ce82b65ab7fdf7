package app.render;

/** Adapts event readers to XmlReader. */
public final class XmlReaders {
    private XmlReaders() {
    }

    public static XmlReader wrap(SourceReader reader) {
        if (reader == null) {
            throw new NullPointerException("reader");
        }
        return new Adapter(reader);
    }

    /** An XmlReader over an event reader; attributes are stepped by index. */
    static final class Adapter extends XmlReader {
        private final SourceReader source;
        private int attribute = -1;
        private int depth;

        Adapter(SourceReader source) {
            this.source = source;
        }

        @Override
        public int getDepth() {
            return depth;
        }

        @Override
        public boolean advance() {
            attribute = -1;
            if (!source.hasNext()) {
                return false;
            }
            if (source.getEventType() == 2) {
                depth--;
            }
            int event = source.next();
            if (event == 1) {
                depth++;
            }
            return true;
        }

        @Override
        public int getEventCode() {
            return attribute >= 0 ? 10 : source.getEventType();
        }

        @Override
        public boolean hasNext() {
            return source.hasNext();
        }

        @Override
        public boolean resetIfAttribute() {
            if (attribute >= 0) {
                attribute = -1;
                return true;
            }
            return false;
        }

        @Override
        public boolean nextAttribute() {
            if (source.getEventType() != 1 || attribute + 1 >= source.getAttributeCount()) {
                return false;
            }
            attribute++;
            return true;
        }

        @Override
        public String getLocalName() {
            return attribute >= 0 ? source.getAttributeLocalName(attribute) : source.getLocalName();
        }

        @Override
        public String getNamespaceUri() {
            return attribute >= 0 ? source.getAttributeNamespace(attribute) : source.getNamespaceURI();
        }

        @Override
        public String getValue() {
            return attribute >= 0 ? source.getAttributeValue(attribute) : source.getText();
        }

        @Override
        public String getAttributeValue(String namespace, String localName) {
            return source.getAttributeValue(namespace, localName);
        }

        @Override
        public String getElementText() {
            if (source.getEventType() != 1) {
                return "";
            }
            StringBuilder sb = new StringBuilder();
            int level = 1;
            while (level > 0 && source.hasNext()) {
                int event = source.next();
                if (event == 1) {
                    level++;
                } else if (event == 2) {
                    level--;
                } else if (event == 4 || event == 6 || event == 12) {
                    sb.append(source.getText());
                }
            }
            return sb.toString();
        }

        @Override
        public void close() {
            source.close();
        }
    }
}
