/*
 * Presents a Node2 tree through the W3C DOM Node, Element and Document interfaces, with one
 * wrapper per node. The constructor records each wrapper in the shared nodeMap. Navigation calls
 * for parent, siblings, first and last child and owner document pass the neighbouring Node2 to
 * wrap, which hands it on with that same map to BitmapUtil.wrapNode. The name, base URI and the
 * hasChildNodes answer are read once at construction.
 */
package app.document;

import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import app.render.DomNodeAdapter;

public final class NodeWrapper extends DomNodeAdapter<Node2> {
    public final Node2 node;
    public final String nodeName;
    public final Container element;
    public final String baseUri;
    public ChildNodeList childList;
    public boolean hasChildren;
    public final Map<Node2, DomNodeAdapter> nodeMap;
    public final boolean isElement;

    @Override
    public final Node cloneNode(boolean deep) {
        return this;
    }

    @Override
    public final String getBaseURI() {
        return this.baseUri;
    }

    @Override
    public final NodeList getChildNodes() {
        return this.childList;
    }

    @Override
    public final Element getDocumentElement() {
        // This returns the wrapper of this same node, not of a child.
        return wrap(this.node);
    }

    @Override
    public final Node getFirstChild() {
        // Only Container nodes have children; every other node reports null here.
        if (isElement) {
            return wrap(this.element.firstChild);
        }
        return null;
    }

    @Override
    public final Node getLastChild() {
        if (this.isElement) {
            return wrap(this.element.lastChild);
        }
        return null;
    }

    @Override
    public final Node getNextSibling() {
        return wrap(this.node.nextSibling);
    }

    @Override
    public final String getLocalName() {
        return this.nodeName;
    }

    @Override
    public final String getNodeName() {
        return this.nodeName;
    }

    @Override
    public final short getNodeType() {
        // DOM code 9 (document) is reported for wrapped types 1 and 31, and 1 (element) for every
        // other type.
        int type = this.node.getNodeType();
        if (type != 1 && type != 31) {
            return 1;
        }
        return 9;
    }

    @Override
    public final String getNodeValue() {
        return this.node.getNodeValue();
    }

    @Override
    public final Document getOwnerDocument() {
        return wrap(this.node.getOwnerDocument());
    }

    @Override
    public final Node getParentNode() {
        return wrap(this.node.getParentNode());
    }

    @Override
    public final Node getPreviousSibling() {
        return wrap(this.node.previousSibling);
    }

    @Override
    public final String getTagName() {
        return this.nodeName;
    }

    @Override
    public final String getTextContent() {
        // Only this node's own value is returned; no descendant text is gathered.
        return this.node.getNodeValue();
    }

    @Override
    public final boolean hasChildNodes() {
        return this.hasChildren;
    }

    @Override
    public final boolean isEqualNode(Node wrapper) {
        // Equality here is the same identity test on the wrapped node as isSameNode.
        return isSameNode(wrapper);
    }

    @Override
    public final boolean isSameNode(Node wrapper) {
        // Objects that are not adapters compare by reference. Adapters compare the Node2 they
        // wrap, so two wrappers made for one node count as the same.
        if (!(wrapper instanceof DomNodeAdapter)) {
            return this == wrapper;
        }
        NodeWrapper other = (NodeWrapper) ((DomNodeAdapter) wrapper);
        Node2 wrapped = this.node;
        if (wrapped == other.node) {
            return true;
        }
        return false;
    }

    public NodeWrapper(Node2 node, Map<Node2, DomNodeAdapter> map) {
        // A null node throws IllegalArgumentException before anything is stored.
        if (node != null) {
            this.node = node;
            this.nodeMap = map;
            // Every name getter returns this Java simple class name of the node.
            this.nodeName = node.getClass().getSimpleName();
            Container containerNode = node instanceof Container ? (Container) node : null;
            this.isElement = containerNode != null;
            this.element = containerNode;
            Node2 wrapped = this.node;
            // Only Document2 nodes have a base URI, taken from their fileName; for all other nodes
            // it is null.
            this.baseUri = wrapped instanceof Document2 ? ((Document2) wrapped).fileName : null;
            if (containerNode != null) {
                this.hasChildren = containerNode.hasChildNodes();
                // childList stays null for nodes that are not containers, so getChildNodes returns
                // null for them.
                this.childList = new ChildNodeList(containerNode.childNodes(), map);
            }
            // The wrapper is registered under its node only after every field is set.
            this.nodeMap.put(node, this);
            return;
        }
        throw new IllegalArgumentException("Node");
    }

    public final DomNodeAdapter wrap(Node2 foreign) {
        return BitmapUtil.wrapNode(foreign, this.nodeMap);
    }
}
