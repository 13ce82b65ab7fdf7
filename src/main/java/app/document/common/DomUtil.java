package app.document.common;

import app.render.InputSource;
import app.render.StreamSource3;
import app.render.XmlConfig;
import app.render.XmlTextReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import javax.xml.XMLConstants;
import javax.xml.namespace.NamespaceContext;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads XML into a DOM document or a reader, and selects nodes of a document by XPath.
 */
public final class DomUtil {
    private DomUtil() {
    }

    /** A namespace-aware reader over the text; namespace declarations read as attributes. */
    public static XmlTextReader createReader(String xml, XmlConfig config) {
        return new XmlTextReader(xml, config, null, false, true);
    }

    /** Parses the stream from its current position; white space text is kept. */
    public static Document loadDocument(InputSource stream, boolean namespaceAware) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(namespaceAware);
        return factory.newDocumentBuilder().parse(new StreamSource3(stream));
    }

    /**
     * The nodes the expression selects from the context element, in document order. Prefixes in
     * the expression are looked up in namespaces (prefix to URI; null binds none).
     */
    public static ArrayList<Node> evaluateXPath(Element context, String expression, Map<String, String> namespaces)
            throws Exception {
        XPath xpath = XPathFactory.newInstance().newXPath();
        final Map<String, String> bindings = namespaces == null ? Collections.<String, String>emptyMap() : namespaces;
        xpath.setNamespaceContext(new NamespaceContext() {
            @Override
            public String getNamespaceURI(String prefix) {
                String uri = bindings.get(prefix);
                return uri == null ? XMLConstants.NULL_NS_URI : uri;
            }

            @Override
            public String getPrefix(String namespaceURI) {
                for (Map.Entry<String, String> entry : bindings.entrySet()) {
                    if (entry.getValue().equals(namespaceURI)) {
                        return entry.getKey();
                    }
                }
                return null;
            }

            @Override
            public Iterator<String> getPrefixes(String namespaceURI) {
                ArrayList<String> prefixes = new ArrayList<>();
                for (Map.Entry<String, String> entry : bindings.entrySet()) {
                    if (entry.getValue().equals(namespaceURI)) {
                        prefixes.add(entry.getKey());
                    }
                }
                return prefixes.iterator();
            }
        });
        NodeList list = (NodeList) xpath.evaluate(expression, context, XPathConstants.NODESET);
        ArrayList<Node> nodes = new ArrayList<>(list.getLength());
        for (int i = 0; i < list.getLength(); i++) {
            nodes.add(list.item(i));
        }
        return nodes;
    }
}
