/*
 * Represents an element node in an HTML document tree and answers layout and selector queries
 * about it through ElementInfo. After parsing, finishParsing computes layout flags for each
 * element from the deepest elements upward, and the query methods read those flags. The arrays of
 * child elements and class names are cached and rebuilt only when the child list's version or the
 * attribute list's revision changes. writeXml serializes the subtree as XML and keeps namespace
 * bindings on a stack in XmlNamespaceScope, which each element pushes on entry and pops on exit.
 */
package app.document;

import app.render.Key;
import app.render.StringLookup;
import app.render.StringUtil;
import app.render.StringUtils;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class HtmlElement extends DomNode implements ElementInfo
{
    /**
     * getKeys returns this same empty array for every element whose class attribute is empty or
     * absent.
     */
    public static String[] NO_CLASS_NAMES;


    // Walks this element and its descendants depth first.
    public final HtmlElement findByTagName(final String s) {
        // When descend is true, node has just been reached from above, so it is tested and its
        // children are entered next. When descend is false, its subtree is finished and the walk
        // moves to the next sibling or up to the parent. The walk starts at this element, so this
        // element can itself match.
        DomNode node = null;
        boolean descend = true;
        while (true) {
            boolean hasNode = false;
            if (node == null) {
                if (descend) {
                    node = this;
                    descend = true;
                    hasNode = true;
                }
            } else {
                if (descend && node instanceof HtmlElement) {
                    final ChildNodeList children = ((HtmlElement) node).childNodes;
                    if (children.getCount() > 0) {
                        node = children.get(0);
                    } else {
                        // A childless element is not tested again, because it was tested on
                        // arrival. Turning descend off moves the walk to its sibling on the next
                        // pass.
                        descend = false;
                    }
                } else if (node == this) {
                    // The walk is back at the starting element with its subtree finished, so it
                    // ends without a match. Siblings and ancestors of this element are never
                    // visited.
                    node = null;
                } else {
                    final DomNode next = node.nextSibling;
                    if (next != null) {
                        node = next;
                        descend = true;
                    } else {
                        node = node.parent;
                        descend = false;
                    }
                }
                if (node != null) {
                    hasNode = true;
                }
            }
            if (!hasNode) {
                return null;
            }
            // Only nodes reached on the way down are compared, so each element is tested once.
            // Example: for a div holding a text node and then a p, a search for "p" tests the div,
            // skips the text node and returns the p.
            if (descend) {
                final HtmlElement element = (HtmlElement)(HtmlElement.class.isInstance(node) ? node : null);
                if (element != null && StringUtils.areEqual(element.tagName, s)) {
                    return element;
                }
            }
        }
    }

    @Override
    public final boolean isFirstOnLine() {
        return this.firstOnLine;
    }

    @Override
    public final boolean containsInline() {
        return this.inlineContent;
    }

    @Override
    public final boolean hasBlockChild() {
        return this.containsBlock;
    }

    @Override
    public final boolean isLastOnLine() {
        return this.lastOnLine;
    }

    @Override
    public final boolean isBlockContent() {
        return this.blockContent;
    }

    @Override
    public final boolean isTemplateRoot() {
        return this.templateRoot;
    }

    @Override
    public final boolean hasSingleElementChild() {
        // b records that one element child has been seen. A second element child, or any
        // non-element child with inline content, gives false. The content of element children is
        // not inspected.
        boolean b = false;
        for (final DomNode node : this.childNodes) {
            if (node instanceof HtmlElement) {
                if (b) {
                    return false;
                }
                b = true;
            } else {
                if (node.hasInlineContent()) {
                    return false;
                }
                continue;
            }
        }
        return b;
    }

    @Override
    public final boolean isPreformatted() {
        return "pre".equals(this.tagName) || "xmp".equals(this.tagName) || "listing".equals(this.tagName) || "plaintext".equals(this.tagName);
    }

    @Override
    public final boolean hasInlineContent() {
        return this.inlineContent;
    }

    public boolean firstOnLine;
    public boolean inlineContent;
    public boolean containsBlock;
    public boolean lastOnLine;
    public boolean blockContent;
    public boolean templateRoot;
    public String tagName;
    public String namespace;
    public ChildNodeList childNodes;
    public boolean selfClosing;
    public HtmlAttributeList attributes;
    /**
     * Holds the split class names. They are valid while classCacheVersion equals the attribute
     * list's revision; see getKeys.
     */
    public String[] classNameCache;
    public long classCacheVersion;
    /**
     * Holds the element children. They are valid while childCacheVersion equals
     * childNodes.version.
     */
    public ElementInfo[] childElementCache;
    public long childCacheVersion;
    public static final Key RAW_TEXT_TAGS;

    static {
        NO_CLASS_NAMES = new String[0];
        // The positions matter. refreshDisplayState gives indexes 0 and 1 (script, style) no
        // layout flags and marks indexes 2 to 5 as inline content.
        RAW_TEXT_TAGS = new Key("script", "style", "img", "svg", "br", "hr");
    }

    @Override
    public final NodeInfo[] getChildElements() {
        // The array is rebuilt only after the child list's version changes. The first pass counts
        // element children so the array is sized exactly, and the second pass fills it in document
        // order. Until the next change, every caller gets the same array instance.
        if (this.childCacheVersion != this.childNodes.version) {
            int n = 0;
            for (final DomNode node : this.childNodes) {
                if (node instanceof ElementInfo) {
                    ++n;
                }
            }
            this.childElementCache = new ElementInfo[n];
            int n2 = 0;
            for (final DomNode node2 : this.childNodes) {
                if (node2 instanceof ElementInfo) {
                    this.childElementCache[n2] = (ElementInfo)node2;
                    ++n2;
                }
            }
            this.childCacheVersion = this.childNodes.version;
        }
        return this.childElementCache;
    }

    @Override
    public final NodeInfo getNextElementSibling() {
        DomNode node = this.nextSibling;
        while (node != null) {
            if (node instanceof ElementInfo) {
                return (ElementInfo)node;
            }
            node = node.nextSibling;
        }
        return null;
    }

    @Override
    public final NodeInfo getPreviousElementSibling() {
        DomNode node = this.previousSibling;
        while (node != null) {
            if (node instanceof ElementInfo) {
                return (ElementInfo)node;
            }
            node = node.previousSibling;
        }
        return null;
    }

    @Override
    public final String getLanguage() {
        // Checks this element and then each ancestor for a lang attribute, so the nearest one wins
        // even if its value is empty. If no element on the chain has one, the result is the empty
        // string.
        HtmlElement element = this;
        do {
            final Attribute attribute = element.attributes.getAttribute("lang");
            if (attribute != null) {
                return (String) attribute.value;
            }
            element = element.parent;
        } while (element != null);
        return "";
    }

    @Override
    public final String getName() {
        // Only direct children are checked, and the text of the first text node (ElementNode3) is returned.
        for (int n = 0; n < this.childNodes.getCount(); ++n) {
            if (this.childNodes.get(n) instanceof ElementNode3) {
                return ((ElementNode3)this.childNodes.get(n)).text;
            }
        }
        return "";
    }

    @Override
    public final String getAttribute(final String s) {
        // A missing attribute gives null here, while lookupName returns the caller's default.
        return this.attributes.getValue(s, null);
    }

    @Override
    public final NodeInfo getParentElement() {
        return this.parent;
    }

    @Override
    public final NodeInfo getFirstElementChild() {
        for (int n = 0; n < this.childNodes.getCount(); ++n) {
            if (this.childNodes.get(n) instanceof ElementInfo) {
                return (ElementInfo)this.childNodes.get(n);
            }
        }
        return null;
    }

    @Override
    public final boolean isSelfClosing() {
        return this.selfClosing;
    }

    @Override
    public final String lookupName(final String s, final String s2) {
        return this.attributes.getValue(s, s2);
    }

    /**
     * Works out the layout state of this element and its descendants once the parser has built
     * the tree: each element is reset, then, unless it is script or style, its state is derived
     * from its children's, deepest elements first.
     */
    public final void finishParsing() {
        // Children are finished first so their flags are final before this element aggregates
        // them. The order also matters because each child's reset clears its own templateRoot,
        // which the parent's aggregation may then set.
        for (final DomNode node : this.childNodes) {
            if (node instanceof HtmlElement) {
                ((HtmlElement) node).finishParsing();
            }
        }
        // The reset pass returns false for script and style, so those elements skip aggregation
        // and keep every flag false.
        if (this.refreshDisplayState(true, false)) {
            this.refreshDisplayState(false, false);
        }
    }

    @Override
    public final boolean refreshDisplayState(final boolean reset, final boolean deep) {
        if (reset) {
            this.firstOnLine = false;
            this.lastOnLine = false;
            this.containsBlock = false;
            this.inlineContent = false;
            this.blockContent = false;
            this.templateRoot = false;
            final int index = HtmlElement.RAW_TEXT_TAGS.indexOf(this.tagName);
            if (index == 0 || index == 1) {
                return false;
            }
            if (index == 2 || index == 3 || index == 4 || index == 5) {
                this.inlineContent = true;
            }
            return true;
        }
        else {
            // htmlElement ends up as the last child element with block content. seekingFirst lets
            // only the first child with inline content set firstOnLine, while each later such
            // child overwrites lastOnLine.
            HtmlElement htmlElement = null;
            boolean seekingFirst = true;
            for (final DomNode node : this.childNodes) {
                if (node.hasInlineContent()) {
                    if (seekingFirst) {
                        this.firstOnLine = !node.isBlockContent();
                        seekingFirst = false;
                    }
                    this.inlineContent = true;
                    this.lastOnLine = !node.isBlockContent();
                }
                if (!node.isBlockContent()) {
                    continue;
                }
                this.containsBlock = true;
                final HtmlElement result = (HtmlElement)(HtmlElement.class.isInstance(node) ? node : null);
                if (result == null) {
                    continue;
                }
                htmlElement = result;
            }
            // An element counts as block content when it is a block tag with inline content, or
            // when any child is block content. Example: a div holding text, a p with block content
            // and more text gets firstOnLine, lastOnLine, containsBlock and blockContent all true,
            // and the p is marked templateRoot.
            boolean blockContent = HtmlTagInfo.isBlockElement(this.tagName) && this.inlineContent;
            if (this.containsBlock) {
                blockContent = true;
            }
            this.blockContent = blockContent;
            if (htmlElement != null) {
                htmlElement.templateRoot = true;
            }
            // An element without a parent is always marked as a template root.
            if (this.parent == null) {
                this.templateRoot = true;
            }
            return true;
        }
    }

    public HtmlElement(final String s) {
        this(s, "http://www.w3.org/1999/xhtml", new HtmlAttributeList());
    }

    public HtmlElement(final String s, final boolean b) {
        this(s, "http://www.w3.org/1999/xhtml", new HtmlAttributeList());
        this.selfClosing = b;
    }

    public HtmlElement(final String s, final String namespace, final HtmlAttributeList attributes) {
        StringUtil.hasText(s);
        this.tagName = s;
        this.namespace = namespace;
        this.childNodes = new ChildNodeList(this);
        this.attributes = attributes;
    }

    @Override
    public final String[] getKeys() {
        // Class names are split again only when the attribute revision changes. An empty class
        // attribute maps to the shared NO_CLASS_NAMES array; any other value is split on
        // whitespace.
        if (this.classCacheVersion != this.attributes.revision) {
            final String attribute = this.attributes.getValue("class", "");
            this.classNameCache = (StringUtils.areEqual(attribute, "") ? HtmlElement.NO_CLASS_NAMES : LengthUtil.splitWhitespace(attribute));
            this.classCacheVersion = this.attributes.revision;
        }
        return this.classNameCache;
    }

    @Override
    public final String getDisplayName() {
        return this.tagName;
    }

    /**
     * Returns the namespace URI, not the tag name; getDisplayName returns the tag name.
     */
    @Override
    public final String getTag() {
        return this.namespace;
    }

    @Override
    public final void writeXml(final StringBuilder sb, final XmlNamespaceScope scope) {
        // Copies the enclosing bindings, or the defaults when the stack is empty, into a new
        // lookup and adds the xmlns declarations from this element's attributes before pushing it.
        // The pop at the end restores the parent's scope once the children are written.
        final StringLookup stringLookup = new StringLookup<>(false);
        final Iterator<Map.Entry<String, String>> iterator = (scope.scopes.size() != 0 ? scope.current() : scope.defaults).iterator();
        while (iterator.hasNext()) {
            final Map.Entry<String, String> entry = iterator.next();
            stringLookup.put(entry.getKey(), entry.getValue());
        }
        XmlNamespaceScope.collectDeclarations(stringLookup, this.attributes, true);
        scope.scopes.push(stringLookup);
        sb.append('<');
        final String tagName = this.tagName;
        if (tagName != null) {
            sb.append(tagName);
        }
        final AttributeSet attributes = this.attributes;
        final StringBuilder sb2 = new StringBuilder();
        final ArrayList collection = attributes.entries.toList();
        final ArrayList<Attribute> list = new ArrayList<Attribute>(collection);
        // An unbound xlink: prefix gets its namespace declared on this element.
        for (final Attribute attribute : attributes.entries.toList()) {
            boolean noDeclarationNeeded = false;
            final String name = attribute.name;
            scope.scopes.size();
            // An attribute needs no declaration when its name has no ':' or when the text before
            // the first ':' is xmlns or is already bound in the current scope.
            final int index = name.indexOf(58);
            if (index == -1) {
                noDeclarationNeeded = true;
            }
            else {
                final String substring = attribute.name.substring(0, index + 0);
                if (StringUtil.equalsIgnoreCase(substring, "xmlns") || scope.current().contains(substring)) {
                    noDeclarationNeeded = true;
                }
            }
            if (noDeclarationNeeded || !StringUtil.startsWith(attribute.name, "xlink:")) {
                continue;
            }
            // The xlink binding goes into the pushed scope so descendants see it, and an
            // xmlns:xlink attribute is added to the output list. The break limits this to one
            // declaration per element.
            final boolean hasXlink = scope.current().indexOfKey("xlink") >= 0;
            if (!hasXlink) {
                scope.current().put("xlink", "http://www.w3.org/1999/xlink");
            }
            list.add(new Attribute("xmlns:xlink", "http://www.w3.org/1999/xlink"));
            list.size();
            break;
        }
        // Attributes are joined with single spaces. In each value, non-breaking space, >, <, the
        // double quote and & become character references, and every other character is copied
        // unchanged.
        boolean needsSpace = false;
        for (final Attribute attribute2 : list) {
            if (needsSpace) {
                sb2.append(' ');
            }
            needsSpace = true;
            String str = null;
            final String name2 = attribute2.name;
            if (name2 != null) {
                sb2.append(name2);
            }
            sb2.append("=\"");
            for (int i = 0; i < attribute2.value.length(); ++i) {
                final char char1 = attribute2.value.charAt(i);
                switch (char1) {
                    case 160: {
                        str = "&#xa0;";
                        break;
                    }
                    case 62: {
                        str = "&gt;";
                        break;
                    }
                    case 60: {
                        str = "&lt;";
                        break;
                    }
                    case 34: {
                        str = "&quot;";
                        break;
                    }
                    case 38: {
                        str = "&amp;";
                        break;
                    }
                    default: {
                        sb2.append(char1);
                        continue;
                    }
                }
                sb2.append(str);
            }
            sb2.append('\"');
        }
        final String string = sb2.toString();
        // The space after the tag name is written only when there is at least one attribute.
        if (!StringUtils.areEqual(string, "")) {
            sb.append(' ');
            final String s = string;
            if (s != null) {
                sb.append(s);
            }
        }
        // An element with no children is always written as an empty tag, whatever selfClosing
        // holds.
        if (this.childNodes.getCount() == 0) {
            sb.append(" />");
        }
        else {
            sb.append('>');
            // HTML parsers drop one newline directly after the start tag of pre, textarea and
            // listing. So when the first child is an ElementNode3 whose text starts with a
            // newline, an extra newline is written to keep that text intact on re-parse.
            if ("http://www.w3.org/1999/xhtml".equals(this.namespace) && ("pre".equals(this.tagName) || "textarea".equals(this.tagName) || "listing".equals(this.tagName)) && this.childNodes.getCount() > 0 && this.childNodes.get(0) instanceof ElementNode3) {
                final String text = ((ElementNode3)this.childNodes.get(0)).text;
                if (text.length() > 0 && text.charAt(0) == '\n') {
                    sb.append('\n');
                }
            }
            for (final DomNode child : this.childNodes) {
                child.writeXml(sb, scope);
            }
            sb.append("</");
            final String endTagName = this.tagName;
            if (endTagName != null) {
                sb.append(endTagName);
            }
            sb.append('>');
        }
        scope.scopes.size();
        scope.scopes.pop();
    }

    public final String getTagName() {
        return this.tagName;
    }

    /** The tag name without a namespace prefix ("p" for both p and html:p). */
    public final String getLocalName() {
        // indexOf gives -1 when there is no colon, so the whole name is kept. For "html:p" it
        // gives 4, and the result is "p".
        return this.tagName == null ? null : this.tagName.substring(this.tagName.indexOf(':') + 1);
    }

    /** True for an element HTML lays out inline by default (none of the block elements). */
    public final boolean isInline() {
        return !HtmlTagInfo.isBlockElement(getLocalName());
    }

    public final ChildNodeList getChildNodes() {
        return this.childNodes;
    }


}
