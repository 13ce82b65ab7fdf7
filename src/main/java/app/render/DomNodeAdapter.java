package app.render;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Attr;
import org.w3c.dom.CDATASection;
import org.w3c.dom.Comment;
import org.w3c.dom.DOMConfiguration;
import org.w3c.dom.DOMException;
import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;
import org.w3c.dom.EntityReference;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.ProcessingInstruction;
import org.w3c.dom.Text;
import org.w3c.dom.TypeInfo;
import org.w3c.dom.UserDataHandler;

/**
 * Base of a read-only W3C DOM view over the nodes (T) of another tree. One adapter type stands for
 * the document and for its elements, so a subclass hands itself out wherever a Node, Element or
 * Document is asked for (NodeWrapper: getDocumentElement, getOwnerDocument).
 *
 * A subclass answers naming, value and navigation (parent, children, siblings). What is built on
 * those (element lookup by tag name) is done here from them. The view is read-only:
 * every change raises NO_MODIFICATION_ALLOWED_ERR; what the wrapped tree does not carry
 * (attributes, namespaces, document type, user data) raises NOT_SUPPORTED_ERR.
 */
public abstract class DomNodeAdapter<T> implements Document, Element {

    private static DOMException readOnly() {
        return new DOMException(DOMException.NO_MODIFICATION_ALLOWED_ERR, "The view is read-only");
    }

    private static DOMException unsupported() {
        return new DOMException(DOMException.NOT_SUPPORTED_ERR, "Not carried by the wrapped tree");
    }

    /** Collects, in document order, the element descendants of node whose name matches (or "*"). */
    private static void collectByName(Node node, String name, List<Node> found) {
        for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child.getNodeType() == ELEMENT_NODE && ("*".equals(name) || name.equals(child.getNodeName()))) {
                found.add(child);
            }
            collectByName(child, name, found);
        }
    }

    @Override
    public NodeList getElementsByTagName(String name) {
        final List<Node> found = new ArrayList<>();
        collectByName(this, name, found);
        return new NodeList() {
            @Override
            public Node item(int index) {
                return index >= 0 && index < found.size() ? found.get(index) : null;
            }

            @Override
            public int getLength() {
                return found.size();
            }
        };
    }

    // Changes to the tree

    @Override
    public void setNodeValue(String value) {
        throw readOnly();
    }

    @Override
    public void setTextContent(String text) {
        throw readOnly();
    }

    @Override
    public void setPrefix(String prefix) {
        throw readOnly();
    }

    @Override
    public Node insertBefore(Node child, Node ref) {
        throw readOnly();
    }

    @Override
    public Node replaceChild(Node child, Node old) {
        throw readOnly();
    }

    @Override
    public Node removeChild(Node old) {
        throw readOnly();
    }

    @Override
    public Node appendChild(Node child) {
        throw readOnly();
    }

    @Override
    public void normalize() {
        throw readOnly();
    }

    @Override
    public void normalizeDocument() {
        throw readOnly();
    }

    @Override
    public void setAttribute(String name, String value) {
        throw readOnly();
    }

    @Override
    public void removeAttribute(String name) {
        throw readOnly();
    }

    @Override
    public Attr setAttributeNode(Attr attr) {
        throw readOnly();
    }

    @Override
    public Attr removeAttributeNode(Attr attr) {
        throw readOnly();
    }

    @Override
    public void setAttributeNS(String uri, String name, String value) {
        throw readOnly();
    }

    @Override
    public void removeAttributeNS(String uri, String localName) {
        throw readOnly();
    }

    @Override
    public Attr setAttributeNodeNS(Attr attr) {
        throw readOnly();
    }

    @Override
    public void setIdAttribute(String name, boolean isId) {
        throw readOnly();
    }

    @Override
    public void setIdAttributeNS(String uri, String localName, boolean isId) {
        throw readOnly();
    }

    @Override
    public void setIdAttributeNode(Attr attr, boolean isId) {
        throw readOnly();
    }

    @Override
    public Element createElement(String tagName) {
        throw readOnly();
    }

    @Override
    public DocumentFragment createDocumentFragment() {
        throw readOnly();
    }

    @Override
    public Text createTextNode(String data) {
        throw readOnly();
    }

    @Override
    public Comment createComment(String data) {
        throw readOnly();
    }

    @Override
    public CDATASection createCDATASection(String data) {
        throw readOnly();
    }

    @Override
    public ProcessingInstruction createProcessingInstruction(String target, String data) {
        throw readOnly();
    }

    @Override
    public Attr createAttribute(String name) {
        throw readOnly();
    }

    @Override
    public EntityReference createEntityReference(String name) {
        throw readOnly();
    }

    @Override
    public Node importNode(Node node, boolean deep) {
        throw readOnly();
    }

    @Override
    public Element createElementNS(String uri, String qualifiedName) {
        throw readOnly();
    }

    @Override
    public Attr createAttributeNS(String uri, String qualifiedName) {
        throw readOnly();
    }

    @Override
    public void setXmlStandalone(boolean standalone) {
        throw readOnly();
    }

    @Override
    public void setXmlVersion(String version) {
        throw readOnly();
    }

    @Override
    public void setStrictErrorChecking(boolean check) {
        throw readOnly();
    }

    @Override
    public void setDocumentURI(String uri) {
        throw readOnly();
    }

    @Override
    public Node adoptNode(Node source) {
        throw readOnly();
    }

    @Override
    public Node renameNode(Node node, String uri, String qualifiedName) {
        throw readOnly();
    }

    @Override
    public Object setUserData(String key, Object data, UserDataHandler handler) {
        throw readOnly();
    }

    // What the wrapped tree does not carry

    @Override
    public NamedNodeMap getAttributes() {
        throw unsupported();
    }

    @Override
    public boolean hasAttributes() {
        throw unsupported();
    }

    @Override
    public String getAttribute(String name) {
        throw unsupported();
    }

    @Override
    public Attr getAttributeNode(String name) {
        throw unsupported();
    }

    @Override
    public boolean hasAttribute(String name) {
        throw unsupported();
    }

    @Override
    public String getAttributeNS(String uri, String localName) {
        throw unsupported();
    }

    @Override
    public Attr getAttributeNodeNS(String uri, String localName) {
        throw unsupported();
    }

    @Override
    public boolean hasAttributeNS(String uri, String localName) {
        throw unsupported();
    }

    @Override
    public NodeList getElementsByTagNameNS(String uri, String localName) {
        throw unsupported();
    }

    @Override
    public Element getElementById(String id) {
        throw unsupported();
    }

    @Override
    public TypeInfo getSchemaTypeInfo() {
        throw unsupported();
    }

    @Override
    public boolean isSupported(String feature, String version) {
        throw unsupported();
    }

    @Override
    public String getNamespaceURI() {
        throw unsupported();
    }

    @Override
    public String getPrefix() {
        throw unsupported();
    }

    @Override
    public String lookupPrefix(String uri) {
        throw unsupported();
    }

    @Override
    public boolean isDefaultNamespace(String uri) {
        throw unsupported();
    }

    @Override
    public String lookupNamespaceURI(String prefix) {
        throw unsupported();
    }

    @Override
    public Object getFeature(String feature, String version) {
        throw unsupported();
    }

    @Override
    public Object getUserData(String key) {
        throw unsupported();
    }

    @Override
    public DocumentType getDoctype() {
        throw unsupported();
    }

    @Override
    public DOMImplementation getImplementation() {
        throw unsupported();
    }

    @Override
    public String getInputEncoding() {
        throw unsupported();
    }

    @Override
    public String getXmlEncoding() {
        throw unsupported();
    }

    @Override
    public boolean getXmlStandalone() {
        throw unsupported();
    }

    @Override
    public String getXmlVersion() {
        throw unsupported();
    }

    @Override
    public boolean getStrictErrorChecking() {
        throw unsupported();
    }

    @Override
    public String getDocumentURI() {
        throw unsupported();
    }

    @Override
    public DOMConfiguration getDomConfig() {
        throw unsupported();
    }

    @Override
    public short compareDocumentPosition(Node other) {
        throw unsupported();
    }
}
