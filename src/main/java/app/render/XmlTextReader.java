/*
 * Presents an XML stream reader through the XmlReader cursor interface, where the current item is
 * either the current event or, while attrIndex is 0 or more, one attribute of the current start
 * element. Input is an InputSource or a String, from which the constructor builds the underlying
 * reader via XmlFactory. advance moves to the next event and clears attribute state.
 * loadAttributes and nextAttribute then walk attrIndex, and the name, prefix, namespace and value
 * getters answer for that attribute. When not namespace-aware, namespace declarations appear as
 * the first namespaceCount pseudo-attributes, ahead of the real ones.
 */
package app.render;

import app.util.CommonUtils;
import java.io.StringReader;
import java.util.Map;

public final class XmlTextReader extends XmlReader {
    public InputSource inputStream;
    public String inputText;
    public XmlStreamReader reader;
    public int eventType;
    /**
     * Index of the current attribute, or -1 when the cursor is on the event itself.
     */
    public int attrIndex;
    public boolean namespaceAware;
    public int namespaceCount;
    public int attributeCount;
    /**
     * Lazily filled by getCharset and never cleared.
     */
    public CharsetInfo cachedCharset;

    public XmlTextReader(Object input, XmlConfig config, Map<String, String> nsMap, boolean validating, boolean namespaceAware) {
        super();
        // Only InputSource and String inputs are accepted; anything else fails at once with
        // IllegalStateException.
        if (input == null) throw new NullPointerException("input");
        if (input instanceof InputSource) this.inputStream = (InputSource) input;
        else if (input instanceof String) this.inputText = (String) input;
        else throw new IllegalStateException("Can only create an XML reader for a stream or a string.");
        this.namespaceAware = namespaceAware;
        try {
            XmlUnmarshaller unmarshaller = XmlFactory.create(namespaceAware, validating, config);
            XmlStreamReader r;
            if (this.inputStream != null) {
                r = (XmlStreamReader) unmarshaller.unmarshalStream(new StreamSource3(this.inputStream));
            } else {
                StringReader textReader = new StringReader(this.inputText);
                r = (XmlStreamReader) unmarshaller.unmarshal(unmarshaller.createRoot(), InputSourceFactory.create(null, null, textReader));
            }
            this.reader = r;
            if (nsMap != null) {
                NamespaceContext nc = r.namespaceContext;
                if (nc != null) {
                    for (Map.Entry<String, String> entry : nsMap.entrySet()) {
                        // Extra prefixes are declared only if the reader exposes a namespace
                        // context; otherwise nsMap is ignored.
                        String prefix = entry.getKey().intern();
                        nc.declare(prefix, entry.getValue());
                    }
                }
            }
            // int fields start at 0, so without this reset attrIndex would be 0 and getEventCode
            // would report 10 before any attribute was loaded.
            this.reset();
        } catch (XmlStreamException e) {
            // wrapError always throws, so the following throw null is never reached; it only
            // satisfies the rule that the block must return or throw.
            wrapError(e);
            throw null;
        }
    }

    @Override
    public final int getDepth() {
        return this.reader.namespaceContext.depth;
    }

    @Override
    public final boolean advance() {
        // Moving to a new event always leaves attribute mode.
        reset();
        try {
            if (this.reader.hasNext()) {
                this.eventType = this.reader.next();
                // character data consisting only of whitespace gets its own event code
                if (this.eventType == 4 && XmlNames.isWhitespaceText(getValue())) {
                    this.eventType = 24;
                }
                return true;
            }
            return false;
        } catch (XmlStreamException e) {
            String msg = e.getMessage();
            // For an undeclared prefix that cannot be resolved, the rest of the document is
            // consumed until the reader reports event 8 or a nested failure mentions Unexpected
            // EOF. The original error is still raised afterwards.
            if (!msg.startsWith("Unexpected EOF") && msg.startsWith("Undeclared namespace prefix") && resolveNamespace(getPrefix()) == null) {
                while (reader.getEventType() != 8) {
                    try {
                        advance();
                    } catch (Exception ex) {
                        if (ex.getMessage().contains("Unexpected EOF")) break;
                    }
                }
            }
            wrapError(e);
            throw null;
        }
    }

    public static void wrapError(XmlStreamException e) {
        throw new IllegalStateException("XMLStreamException: " + e.getMessage(), e);
    }

    @Override
    public final int getEventCode() {
        // While on an attribute, code 10 is reported instead of the underlying event.
        if (this.attrIndex >= 0) return 10;
        return this.eventType;
    }

    @Override
    public final boolean hasNext() {
        try {
            return this.reader.hasNextToken();
        } catch (XmlStreamException e) {
            wrapError(e);
            throw null;
        }
    }

    /**
     * Leaves attribute mode and reports whether the cursor was on an attribute.
     */
    @Override
    public final boolean resetIfAttribute() {
        if (this.attrIndex >= 0) {
            reset();
            return true;
        }
        return false;
    }

    public final String getName() {
        if (this.namespaceAware) {
            if (this.attrIndex >= 0) return this.reader.getAttributeName(this.attrIndex);
            if (this.reader.isElement()) return this.reader.getLocalName();
            return "";
        }
        // Example: an element with xmlns="u", xmlns:a="v" and b:c="1" gives namespaceCount 2 and
        // attributeCount 1, so attrIndex 0, 1 and 2 yield xmlns, xmlns:a and b:c.
        if (this.attrIndex >= 0 && this.attrIndex < this.namespaceCount) {
            String prefix = this.reader.getNamespacePrefix(this.attrIndex);
            if (prefix == null || prefix.isEmpty()) return "xmlns";
            return CommonUtils.concatBuilderPair("xmlns:", prefix);
        }
        if (this.attrIndex >= this.namespaceCount && this.attrIndex < this.namespaceCount + this.attributeCount) {
            int idx = this.attrIndex - this.namespaceCount;
            if (XmlNames.isPresent(this.reader.getAttributePrefix(idx))) {
                return this.reader.getAttributePrefix(idx) + ":" + this.reader.getAttributeName(idx);
            }
            return this.reader.getAttributeName(idx);
        }
        if (this.reader.isElement()) {
            if (XmlNames.isPresent(this.reader.getPrefix())) {
                return this.reader.getPrefix() + ":" + this.reader.getLocalName();
            }
            return this.reader.getLocalName();
        }
        return "";
    }

    public final String getPrefix() {
        if (this.namespaceAware) {
            if (this.attrIndex >= 0) {
                String name = this.reader.getAttributeName(this.attrIndex);
                // The prefix is whatever precedes the first colon; a name without a colon has an
                // empty prefix.
                int colon = name.indexOf(':');
                if (colon >= 0) return name.substring(0, colon);
                return "";
            }
            if (this.reader.isElement()) {
                String localName = this.reader.getLocalName();
                int colon = localName.indexOf(':');
                if (colon >= 0) return localName.substring(0, colon);
                return "";
            }
            return "";
        }
        if (this.attrIndex >= 0 && this.attrIndex < this.namespaceCount) return "xmlns";
        if (this.attrIndex >= this.namespaceCount && this.attrIndex < this.namespaceCount + this.attributeCount) {
            int idx = this.attrIndex - this.namespaceCount;
            return this.reader.getAttributePrefix(idx);
        }
        if (this.reader.isElement()) return this.reader.getPrefix();
        return "";
    }

    public final String getNamespaceUri() {
        if (this.namespaceAware) {
            if (this.attrIndex >= 0) return this.reader.getAttributeNamespace(this.attrIndex);
            if (this.reader.isElement()) return this.reader.getNamespaceURI();
            return "";
        }
        if (this.attrIndex >= 0 && this.attrIndex < this.namespaceCount) {
            // Every namespace declaration reports the URI bound to the prefix xmlns.
            return this.reader.lookupNamespace("xmlns");
        }
        if (this.attrIndex >= this.namespaceCount && this.attrIndex < this.namespaceCount + this.attributeCount) {
            int idx = this.attrIndex - this.namespaceCount;
            return this.reader.getAttributeNamespace(idx);
        }
        if (this.reader.isElement()) return this.reader.getNamespaceURI();
        return "";
    }

    public final String getText() {
        StringBuilder sb = new StringBuilder(StringUtils.EMPTY);
        try {
            if (this.eventType == 1) {
                // On a start element, text is gathered only when the underlying reader reports a
                // further token.
                if (!this.reader.hasNextToken()) return StringUtils.EMPTY;
                if (!advance()) return StringUtils.EMPTY;
                // 6768 (0x1a70) is the bit mask of the event types that carry text
                while (((1 << this.reader.getEventType()) & 6768) != 0) {
                    sb.append(this.reader.getText());
                    if (!advance()) break;
                }
            } else {
                boolean empty;
                // Event 2 and any code outside the mask give empty text.
                if (this.eventType != 2) { int bit = 1 << this.eventType; if ((bit & 6768) != 0) { empty = false; }
                else empty = true; } else empty = true;
                sb.append(empty ? StringUtils.EMPTY : this.reader.getText());
            }
            this.eventType = this.reader.getEventType();
        } catch (XmlStreamException e) {
            XmlLogger.log(e);
            wrapError(e);
            throw null;
        }
        return sb.toString();
    }

    @Override
    public final String getElementText() {
        String result;
        String emptyResult = "";
        if (this.eventType != 1) return emptyResult;
        try {
            // Returns the raw source between this start element and its matching close, markup
            // included. Offsets are byte positions for stream input and char indices for string
            // input.
            long startOffset = this.reader.getOffset();
            XmlCursor cursor = this.reader;
            if (cursor.eventCode != 1) throw new IllegalStateException("Current event not START_ELEMENT");
            // Depth pairing finds the matching close: for a then b then close b then close a,
            // depth runs 1, 2, 1, 0.
            int depth = 1;
            while (true) {
                int code = cursor.next();
                if (code == 1) depth++;
                else if (code == 2) { depth--; if (depth == 0) break; }
            }
            this.eventType = this.reader.getEventType();
            long endOffset = this.reader.end;
            // An end before the start yields an empty string rather than a negative-length read.
            if (startOffset > endOffset) { result = emptyResult; return result; }
            if (this.inputStream != null) {
                long savePos = this.inputStream.position();
                this.inputStream.seek(startOffset);
                int length = (int) (endOffset - startOffset);
                byte[] buf = new byte[length];
                this.inputStream.read(buf, 0, length);
                // Bytes are decoded with the document's declared encoding, and the stream position
                // is restored afterwards.
                result = this.getCharset().decode(buf);
                this.inputStream.seek(savePos);
            } else if (this.inputText != null) {
                result = this.inputText.substring((int) startOffset, (int) endOffset);
            } else result = emptyResult;
            return result;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public final String getLocalName() {
        // Events 3 and 9 bypass attribute handling and report the reader's characters or local
        // name directly.
        if (this.eventType == 3) return this.reader.getCharacters();
        if (this.eventType == 9) return this.reader.getLocalName();
        if (this.namespaceAware) {
            if (this.attrIndex >= 0) {
                String name = this.reader.getAttributeName(this.attrIndex);
                int colon = name.indexOf(':');
                // Namespace-aware names drop everything up to the first colon, so p:x gives x.
                if (colon >= 0) return name.substring(colon + 1);
                return name;
            }
            if (this.reader.isElement()) {
                String localName = this.reader.getLocalName();
                int colon = localName.indexOf(':');
                if (colon >= 0) return localName.substring(colon + 1);
                return localName;
            }
            return "";
        }
        if (this.attrIndex >= 0 && this.attrIndex < this.namespaceCount) {
            // A namespace declaration's local name is its declared prefix, as with xmlns:a giving
            // a.
            return this.reader.getNamespacePrefix(this.attrIndex);
        }
        if (this.attrIndex >= this.namespaceCount && this.attrIndex < this.namespaceCount + this.attributeCount) {
            int idx = this.attrIndex - this.namespaceCount;
            return this.reader.getAttributeName(idx);
        }
        if (this.reader.isElement()) return this.reader.getLocalName();
        return "";
    }

    public final String getValue() {
        if (this.namespaceAware) {
            // In namespace-aware mode a non-attribute cursor falls through to the event rules
            // below.
            if (this.attrIndex >= 0) return this.reader.getAttributeValue(this.attrIndex);
        } else {
            if (this.attrIndex >= 0 && this.attrIndex < this.namespaceCount) {
                return this.reader.getNamespaceValue(this.attrIndex);
            }
            if (this.attrIndex >= this.namespaceCount && this.attrIndex < this.namespaceCount + this.attributeCount) {
                int idx = this.attrIndex - this.namespaceCount;
                return this.reader.getAttributeValue(idx);
            }
        }
        // Events 1, 2 and 8 carry no value and yield the empty string.
        if (this.eventType != 1 && this.eventType != 2 && this.eventType != 8) {
            if (this.eventType == 3) return this.reader.getCharacterData();
            if (this.eventType == 9) {
                XmlStreamReader r = this.reader;
                // The scanner is flushed before the current node is inspected; only an element
                // node supplies a value, looked up by local name.
                r.scanner.flush();
                XmlNode node = r.node;
                if (node != null && (node instanceof XmlElementNode)) {
                    return ((ElementMap) (XmlElementNode) node).entries.get(this.reader.getLocalName()).getValue();
                }
                return "";
            }
            return this.reader.getText();
        }
        return "";
    }

    public final CharsetInfo getCharset() {
        if (this.cachedCharset == null) {
            String enc = this.reader.encoding;
            // A reader with no declared encoding gives the unknown charset, and either answer is
            // cached for later calls.
            if (enc == null) this.cachedCharset = CharsetInfo.unknown();
            else this.cachedCharset = CharsetInfo.forName(enc);
        }
        return this.cachedCharset;
    }

    public final String resolveNamespace(String prefix) {
        // The xlink and xml prefixes resolve to fixed URIs without consulting the reader, so they
        // work even when undeclared.
        if ("xlink".equals(prefix)) return "http://www.w3.org/1999/xlink";
        if ("xml".equals(prefix)) return "http://www.w3.org/XML/1998/namespace";
        return this.reader.lookupNamespace(prefix);
    }

    public final void reset() {
        this.namespaceCount = 0;
        this.attrIndex = -1;
        this.attributeCount = 0;
    }

    public final boolean loadAttributes() {
        // Attributes exist only on event 1; any other event leaves attribute mode off.
        if (this.eventType != 1) return false;
        if (this.namespaceAware) {
            this.attributeCount = this.reader.getAttributeCount();
            // Namespace-aware mode exposes only real attributes, so namespaceCount stays 0.
            if (this.attributeCount > 0) { this.attrIndex = 0; return true; }
            return false;
        } else {
            this.namespaceCount = this.reader.getNamespaceCount();
            this.attributeCount = this.reader.getAttributeCount();
            if (this.namespaceCount + this.attributeCount > 0) { this.attrIndex = 0; return true; }
            return false;
        }
    }

    public final boolean nextAttribute() {
        // The first call loads and positions at index 0. With two declarations and one attribute,
        // calls return true, true, true, then false.
        if (this.attrIndex < 0) return this.loadAttributes();
        int next;
        if (this.namespaceAware) {
            next = this.attrIndex + 1;
            // At the end attrIndex is left unchanged, so the cursor stays on the last attribute.
            if (next >= this.attributeCount) return false;
        } else {
            next = this.attrIndex + 1;
            if (next >= this.namespaceCount + this.attributeCount) return false;
        }
        this.attrIndex++;
        return true;
    }

    @Override
    public final String toString() {
        return "XmlTextReader{mCurrentEvent=" + MathUtil.eventName(this.eventType) + ", localName=" + getLocalName() + '}';
    }

    /**
     * Convenience form with no config or extra prefixes, never namespace-aware.
     */
    public XmlTextReader(Object input, boolean validating) {
        this(input, null, null, validating, false);
    }
}
