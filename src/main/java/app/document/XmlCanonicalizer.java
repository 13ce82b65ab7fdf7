package app.document;

import app.render.ByteSink;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Canonical XML 1.0 without comments, as XML signatures digest their SignedInfo and references:
 * no declaration, entities and CDATA expanded, start and end tags for empty elements, namespace
 * declarations only where they change what the output ancestors declared (sorted by prefix), the
 * other attributes sorted by namespace URI and local name, and the canonical escapes in text and
 * attribute values. A fragment cut from a larger document (a SignedInfo element read on its own)
 * loses the default namespace it inherited; namespaceUri, when set, is declared as the default
 * namespace of the root element that declares none.
 */
public final class XmlCanonicalizer {
    private static final String XMLNS = "http://www.w3.org/2000/xmlns/";

    public String namespaceUri;

    /** The canonical form of the XML document in the stream, as UTF-8. */
    public ByteSink canonicalize(ByteSink input) {
        Document document;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            factory.setExpandEntityReferences(true);
            factory.setCoalescing(true);
            DocumentBuilder builder = factory.newDocumentBuilder();
            document = builder.parse(new ByteArrayInputStream(input.toByteArray()));
        } catch (Exception e) {
            throw new IllegalStateException("The XML to canonicalize is not well formed.", e);
        }
        StringBuilder out = new StringBuilder();
        Element root = document.getDocumentElement();
        boolean afterRoot = false;
        for (Node child = document.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child.getNodeType() == Node.PROCESSING_INSTRUCTION_NODE) {
                if (afterRoot) {
                    out.append('\n');
                }
                writeInstruction(child, out);
                if (!afterRoot) {
                    out.append('\n');
                }
            } else if (child == root) {
                Map<String, String> rendered = new HashMap<>();
                rendered.put("", "");
                writeElement(root, rendered, true, out);
                afterRoot = true;
            }
        }
        byte[] bytes = out.toString().getBytes(StandardCharsets.UTF_8);
        return new ByteSink(bytes, true);
    }

    private void writeElement(Element element, Map<String, String> rendered, boolean isRoot, StringBuilder out) {
        TreeMap<String, String> declarations = new TreeMap<>();
        ArrayList<Attr> attributes = new ArrayList<>();
        NamedNodeMap map = element.getAttributes();
        for (int i = 0; i < map.getLength(); i++) {
            Attr attr = (Attr) map.item(i);
            if (XMLNS.equals(attr.getNamespaceURI())) {
                String prefix = "xmlns".equals(attr.getName()) ? "" : attr.getLocalName();
                declarations.put(prefix, attr.getValue());
            } else {
                attributes.add(attr);
            }
        }
        if (isRoot && namespaceUri != null && !declarations.containsKey("")
                && (element.getPrefix() == null || element.getPrefix().isEmpty())) {
            declarations.put("", namespaceUri);
        }
        Map<String, String> scope = rendered;
        StringBuilder namespaces = new StringBuilder();
        for (Map.Entry<String, String> declaration : declarations.entrySet()) {
            String prefix = declaration.getKey();
            String uri = declaration.getValue();
            String current = rendered.get(prefix);
            if (uri.equals(current)) {
                continue;
            }
            if (scope == rendered) {
                scope = new HashMap<>(rendered);
            }
            scope.put(prefix, uri);
            namespaces.append(prefix.isEmpty() ? " xmlns=\"" : " xmlns:" + prefix + "=\"");
            escapeAttribute(uri, namespaces);
            namespaces.append('"');
        }
        Collections.sort(attributes, (a, b) -> {
            String ua = a.getNamespaceURI() == null ? "" : a.getNamespaceURI();
            String ub = b.getNamespaceURI() == null ? "" : b.getNamespaceURI();
            int c = ua.compareTo(ub);
            return c != 0 ? c : localName(a).compareTo(localName(b));
        });
        String name = element.getTagName();
        out.append('<').append(name).append(namespaces);
        for (Attr attr : attributes) {
            out.append(' ').append(attr.getName()).append("=\"");
            escapeAttribute(attr.getValue(), out);
            out.append('"');
        }
        out.append('>');
        NodeList children = element.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            switch (child.getNodeType()) {
                case Node.ELEMENT_NODE:
                    writeElement((Element) child, scope, false, out);
                    break;
                case Node.TEXT_NODE:
                case Node.CDATA_SECTION_NODE:
                    escapeText(child.getNodeValue(), out);
                    break;
                case Node.PROCESSING_INSTRUCTION_NODE:
                    writeInstruction(child, out);
                    break;
                default:
                    break;
            }
        }
        out.append("</").append(name).append('>');
    }

    private static String localName(Attr attr) {
        return attr.getLocalName() != null ? attr.getLocalName() : attr.getName();
    }

    private static void writeInstruction(Node instruction, StringBuilder out) {
        out.append("<?").append(instruction.getNodeName());
        String data = instruction.getNodeValue();
        if (data != null && !data.isEmpty()) {
            out.append(' ').append(data);
        }
        out.append("?>");
    }

    private static void escapeText(String text, StringBuilder out) {
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&': out.append("&amp;"); break;
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '\r': out.append("&#xD;"); break;
                default: out.append(c); break;
            }
        }
    }

    static void escapeAttribute(String value, StringBuilder out) {
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '&': out.append("&amp;"); break;
                case '<': out.append("&lt;"); break;
                case '"': out.append("&quot;"); break;
                case '\t': out.append("&#x9;"); break;
                case '\n': out.append("&#xA;"); break;
                case '\r': out.append("&#xD;"); break;
                default: out.append(c); break;
            }
        }
    }
}
