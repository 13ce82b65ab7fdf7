/*
 * Holds the four name parts of an XML attribute and orders attributes: a namespace declaration by
 * local name then URI, others by prefix, with unprefixed names first and local names breaking ties
 * within one prefix.
 */
package app.document;

import app.render.StringUtil;
import app.render.StringUtils;

public final class XmlAttributeName {
    public String localName;
    public String namespaceUri;
    public String prefix;
    public String qualifiedName;

    public final int compareTo(XmlAttributeName other) {
        String left;
        String right;
        if (this.isXmlnsDeclaration()) {
            int result = StringUtils.compare(this.localName, other.localName);
            return result == 0 ? StringUtils.compare(this.namespaceUri, other.namespaceUri) : result;
        }
        if (StringUtils.areEqual(this.prefix, other.prefix)) {
            left = this.localName;
            right = other.localName;
        } else {
            // Example: x against a:y gives -1 and a:y against x gives 1, while a:x against b:y
            // compares a with b.
            if (!StringUtil.isNotEmpty(this.prefix)) {
                return StringUtil.isNotEmpty(other.prefix) ? -1 : 0;
            }
            if (!StringUtil.isNotEmpty(other.prefix)) {
                return 1;
            }
            left = this.prefix;
            right = other.prefix;
        }
        return StringUtils.compare(left, right);
    }

    /**
     * Leaves prefix and qualifiedName null, so isXmlnsDeclaration can only match through the local
     * name.
     */
    public XmlAttributeName(String localName, String namespaceUri) {
        this.localName = localName;
        this.namespaceUri = namespaceUri;
    }

    public final boolean isXmlnsDeclaration() {
        return "xmlns".equals(this.qualifiedName) || "xmlns".equals(this.localName);
    }

    public XmlAttributeName(XmlReader2 attrs) {
        this.localName = attrs.getLocalName();
        this.namespaceUri = attrs.getNamespaceUri();
        this.prefix = attrs.getPrefix();
        this.qualifiedName = attrs.getQualifiedName();
    }
}
