/*
 * Builds a prefix-to-URI map from the xmlns: attributes of a node's ancestors and keeps a stack of
 * such maps. The walk starts at the node's parent, so the node's own declarations are not
 * included. Nearer ancestors win, because existing prefixes are not overwritten unless isStart is
 * true. The xml prefix is added when no ancestor declares it. For example, a parent declaring
 * prefix a as u1 and a grandparent declaring a as u2 leave a mapped to u1.
 */
package app.document;

import app.render.ObjectStack;
import app.render.StringLookup;
import app.render.StringUtils;

public final class XmlNamespaceScope {
    public ObjectStack<StringLookup<String>> stack = new ObjectStack<>();
    public StringLookup<String> namespaces;

    public XmlNamespaceScope(DomNode node) {
        this.namespaces = new StringLookup<>(false);

        // Collect the namespace declarations of all enclosing elements.
        while (true) {
            ElementNode parent = node.parent;
            node = parent;
            if (node == null) {
                break;
            }
            convertAttributesToNamespaces(this.namespaces, parent.attributes, false);
        }

        if (this.namespaces.indexOf("xml") < 0) {
            this.namespaces.insert("xml", "http://www.w3.org/XML/1998/namespace");
        }
    }

    /**
     * Empty prefixes are skipped. With isStart true, later declarations replace earlier ones
     * instead of being ignored.
     */
    public static void convertAttributesToNamespaces(StringLookup<String> keyedCollection, AttributeList attrs, boolean isStart) {
        for (Attribute entry : attrs) {
            if (StringUtils.startsWith(entry.name, "xmlns:", 6)) {
                String key = entry.name.substring(6);
                if (!StringUtils.areEqual(key, "") && (isStart || !keyedCollection.containsKey(key))) {
                    keyedCollection.set(key, (String) entry.value);
                }
            }
        }
    }

    /**
     * Reads the top of the stack, not the map built by the constructor.
     */
    public final StringLookup<String> currentNamespaces() {
        return this.stack.peek();
    }
}
