/*
 * Builds an HtmlElement tree and wraps its root together with a mode value. parse and parseString
 * run the text through tokenizer and treeBuilder. parseTokens instead builds the tree from an
 * XmlTextReader event stream, using an explicit stack of open elements. Every path constructs an
 * HtmlParser, whose constructor walks the tree once and looks at meta content-language elements,
 * and then calls finishParsing on the root.
 */
package app.document;

import app.render.InputSource;
import app.render.MathUtil;
import app.render.StringUtil;
import app.render.StringUtils;
import app.render.TextSource;
import app.render.XmlTextReader;
import app.render.XmlUtil;

public final class HtmlParser {

    /**
     * Root of the built tree; mode comes from treeBuilder, or is 0 for trees built by parseTokens.
     */
    public HtmlElement root;
    public int mode;

    public HtmlParser(HtmlElement root, int mode) {
        this.root = root;
        this.mode = mode;
        DomNode current = null;
        // descend is true when current was just reached from above or from a sibling, and false
        // when it is being left after its children; only the true case inspects an element.
        boolean descend = true;
        // Depth-first walk over the tree, looking at each element once on the way down.
        while (true) {
            if (current == null) {
                if (!descend) {
                    return;
                }
                current = root;
                descend = true;
            } else {
                // An element with children moves down to its first child; a childless one is
                // flagged finished and is then left with descend false, without being inspected
                // again.
                if (descend && current instanceof HtmlElement) {
                    ChildNodeList children = ((HtmlElement) current).childNodes;
                    if (children.getCount() > 0) {
                        current = children.get(0);
                    } else {
                        descend = false;
                    }
                } else if (current == root) {
                    current = null;
                } else {
                    DomNode next = current.nextSibling;
                    if (next != null) {
                        current = next;
                        descend = true;
                    } else {
                        // With no next sibling the walk climbs to the parent with descend false,
                        // so the parent is not inspected a second time and the walk moves on to
                        // the parent's sibling.
                        current = current.parent;
                        descend = false;
                    }
                }
                if (current == null) {
                    return;
                }
            }
            HtmlElement element = (HtmlElement) (HtmlElement.class.isInstance(current) ? current : null);
            if (descend && element != null) {
                HtmlAttribute httpEquiv;
                HtmlAttribute content;
                String attr;
                String language;
                // A meta element whose http-equiv equals content-language (ignoring case) and
                // whose content value has no comma yields a language tag.
                if ("meta".equals(element.tagName) && (httpEquiv = element.attributes.find("http-equiv")) != null
                        && StringUtil.equalsIgnoreCase(httpEquiv.value, "content-language")
                        && (content = element.attributes.find("content")) != null
                        && !StringUtil.contains(attr = content.value, ",", false)) {
                    int begin;
                    // Leading whitespace is skipped, then characters are taken up to the next
                    // whitespace: a content of " en-US " gives "en-US".
                    for (begin = 0; begin < attr.length() && HtmlChars.isWhitespace(attr.charAt(begin)); begin++) {
                    }
                    int finish = begin;
                    while (finish < attr.length() && !HtmlChars.isWhitespace(attr.charAt(finish))) {
                        finish++;
                    }
                    language = attr.substring(begin, finish);
                } else {
                    language = "";
                }
                StringUtils.areEqual(language, "");
            }
        }
    }

    public static HtmlParser parse(TextSource source, ParseOptions options, boolean firstFlag, boolean secondFlag) {
        // The tokenizer reads the source text with the given options; the two flags go to
        // treeBuilder unchanged.
        tokenizer textTokenizer = new tokenizer(source.text, options);
        treeBuilder builder = new treeBuilder(textTokenizer, firstFlag, secondFlag);
        builder.parse();
        // The constructor walk runs before finishParsing.
        HtmlParser parser = new HtmlParser(builder.root, builder.mode);
        parser.root.finishParsing();
        return parser;
    }

    public static HtmlParser parseString(String str, ParseOptions options, boolean firstFlag, boolean secondFlag) {
        // A null string is rejected with a NullPointerException naming s.
        if (str == null) {
            throw new NullPointerException("s");
        }
        str.length();
        try {
            if (str == null) {
                throw new IllegalStateException("StringReader Closed");
            }
            // Same pipeline as parse, with the string passed directly to the tokenizer.
            tokenizer textTokenizer = new tokenizer(str, options);
            treeBuilder builder = new treeBuilder(textTokenizer, firstFlag, secondFlag);
            builder.parse();
            HtmlParser parser = new HtmlParser(builder.root, builder.mode);
            parser.root.finishParsing();
            return parser;
        } catch (Throwable th) {
            throw th;
        }
    }

    public static HtmlParser parseTokens(InputSource source) {
        // Stack of open elements; the last item is the element that new children attach to.
        CellList stack = new CellList();
        // End events for these names do not pop the stack.
        String[] voidElements = new String[]{"area", "base", "br", "col", "embed", "hr", "img", "input", "link", "meta", "param", "source", "track", "wbr", "command", "keygen", "menuitem"};
        XhtmlEntityResolver entityResolver = new XhtmlEntityResolver();
        XmlTextReader xml = XmlUtil.createReader(source, entityResolver);
        HtmlElement root = null;
        while (xml.advance()) {
            // The entity resolver is disabled while the reader is on an event with code 1 and
            // enabled for every other event.
            entityResolver.disabled = xml.getEventCode() == 1;
            int eventCode = xml.getEventCode();
            if (eventCode != 1) {
                if (eventCode != 2) {
                    // For the listed event codes, the reader's value becomes a child node of the
                    // open element, with CR LF and lone CR turned into LF; it is dropped when no
                    // element is open or the open element is html.
                    if (eventCode == 4 || eventCode == 6 || eventCode == 12 || eventCode == 24) {
                        String replace = xml.getValue().replace("\r\n", "\n").replace("\r", "\n");
                        if (!stack.isEmpty() && !"html".equals(stack.last().tagName)) {
                            ElementNode3 textNode = new ElementNode3(replace);
                            stack.last().childNodes.add(textNode);
                        }
                    }
                } else {
                    // Code 2 is handled as an element end: unless the name matches a void element,
                    // the last open element is popped.
                    String name = xml.getName();
                    boolean isVoid = false;
                    for (int index = 0; index < voidElements.length; index++) {
                        if (StringUtils.matches(name, voidElements[index], 6)) {
                            isVoid = true;
                            break;
                        }
                    }
                    if (!isVoid) {
                        String endName = xml.getName();
                        String namespaceUri = xml.getNamespaceUri();
                        stack.isEmpty();
                        HtmlElement open = stack.last();
                        StringUtils.areEqual(open.tagName, endName);
                        StringUtils.areEqual(open.namespace, namespaceUri);
                        stack.removeLast();
                    }
                }
            } else {
                // Code 1 is handled as an element start: attributes are collected, and the element
                // is created and pushed.
                HtmlAttributeList attributes = new HtmlAttributeList();
                boolean hasAttributes = false;
                if (xml.eventType == 1) {
                    // A namespace-aware reader counts only attributes; otherwise namespace
                    // declarations also count as attributes.
                    if (xml.namespaceAware) {
                        if (xml.reader.getAttributeCount() > 0) {
                            hasAttributes = true;
                        }
                    } else if (xml.reader.getNamespaceDeclarationCount() + xml.reader.getAttributeCount() > 0) {
                        hasAttributes = true;
                    }
                }
                if (hasAttributes) {
                    while (xml.moveToNextAttribute()) {
                        attributes.add(new HtmlAttribute(xml.getName(), xml.getValue()));
                    }
                }
                // Moves the reader from the last attribute back to the element, so the name and
                // namespace read below belong to the element.
                xml.moveToElement();
                String name2 = xml.getName();
                String namespaceUri = xml.getNamespaceUri();
                boolean hasNext = xml.hasNext();
                // The first start element becomes the root and later ones attach to the open
                // element; once the stack is empty, further elements are dropped.
                if (root == null) {
                    root = new HtmlElement(name2, namespaceUri, attributes);
                    MathUtil.add(stack.items, root);
                } else if (!stack.isEmpty()) {
                    HtmlElement element = new HtmlElement(name2, namespaceUri, attributes);
                    stack.last().childNodes.add(element);
                    MathUtil.add(stack.items, element);
                }
                // When hasNext() is true, the element just pushed is popped again at once, so it
                // receives no children.
                if (hasNext) {
                    stack.isEmpty();
                    HtmlElement open = stack.last();
                    StringUtils.areEqual(open.tagName, name2);
                    StringUtils.areEqual(open.namespace, namespaceUri);
                    stack.removeLast();
                }
            }
        }
        // Trees from this path always get mode 0.
        HtmlParser parser = new HtmlParser(root, 0);
        parser.root.finishParsing();
        return parser;
    }
}
