package app.document;

import java.io.StringReader;
import java.util.ArrayList;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Turns MathML markup (an HTML math element, HtmlTreeBuilder) into an office math node: a math
 * block (InertStyle) holding runs and math objects, built with the same formula options the RTF
 * math reader and EqField use. Tokens (mi, mn, mo, mtext, ms) become runs; mfrac a fraction,
 * msqrt and mroot a radical, msub, msup and msubsup script objects, munder, mover and munderover
 * lower and upper limits, mfenced a delimiter, mtable a matrix; mrow and the other layout elements
 * give their children in order. Markup that does not parse is reported to the warning callback and
 * kept as plain text.
 */
public final class MathConverter {

    private MathConverter() {
    }

    public static Container convert(String markup, Document2 document, BlockSource warningCallback) {
        BlockNode math = new BlockNode(document, new InertStyle());
        Element root;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(false);
            factory.setExpandEntityReferences(true);
            root = factory.newDocumentBuilder().parse(new InputSource(new StringReader(markup))).getDocumentElement();
        } catch (Exception e) {
            // The level and column are the project's own choice (those of the other load warnings
            // that drop content).
            XmlUtil.reportFormatted(warningCallback, 65536, 17, "MathML could not be read and is kept as text: {0}", e.getMessage());
            String text = markup.replaceAll("<[^>]*>", "").trim();
            if (text.length() > 0) {
                math.appendChild(new Text2(document, text));
            }
            return math;
        }
        appendChildren(math, root, document);
        return math;
    }

    /** The element name without a namespace prefix, in lower case. */
    private static String localName(Node node) {
        String name = node.getNodeName();
        int colon = name.indexOf(':');
        return (colon >= 0 ? name.substring(colon + 1) : name).toLowerCase();
    }

    private static ArrayList<Element> elements(Element element) {
        ArrayList<Element> list = new ArrayList<>();
        for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child.getNodeType() == Node.ELEMENT_NODE) {
                list.add((Element) child);
            }
        }
        return list;
    }

    private static void appendChildren(Container parent, Element element, Document2 document) {
        for (Element child : elements(element)) {
            appendElement(parent, child, document);
        }
    }

    /** A math argument of the given kind holding the element's content. */
    private static BlockNode argument(int type, Element content, Document2 document) {
        BlockNode argument = new BlockNode(document, new MathArgumentProperties(type));
        if (content != null) {
            appendElement(argument, content, document);
        }
        return argument;
    }

    /** A math object of the given kind holding two arguments, in order. */
    private static BlockNode mathObject(FormulaDefaults kind, int firstType, Element first, int secondType,
            Element second, Document2 document) {
        BlockNode node = new BlockNode(document, kind);
        node.appendChild(argument(firstType, first, document));
        node.appendChild(argument(secondType, second, document));
        return node;
    }

    private static Element child(ArrayList<Element> children, int index) {
        return index < children.size() ? children.get(index) : null;
    }

    private static void appendElement(Container parent, Element element, Document2 document) {
        String name = localName(element);
        ArrayList<Element> children = elements(element);
        switch (name) {
            case "mi":
            case "mn":
            case "mo":
            case "mtext":
            case "ms": {
                String text = element.getTextContent().trim();
                if (text.length() > 0) {
                    parent.appendChild(new Text2(document, text));
                }
                return;
            }
            case "mspace":
            case "annotation":
            case "annotation-xml":
            case "none":
            case "mprescripts":
                return;
            case "semantics":
                // Only the presentation markup, the first child, is converted.
                if (!children.isEmpty()) {
                    appendElement(parent, children.get(0), document);
                }
                return;
            case "mfrac":
                parent.appendChild(mathObject(new OutlineLevelFilter(), 12, child(children, 0), 11, child(children, 1), document));
                return;
            case "msqrt": {
                // A square root has an empty, hidden degree.
                ProtectedFlagItem radical = new ProtectedFlagItem();
                BlockNode node = new BlockNode(document, radical);
                node.appendChild(new BlockNode(document, new MathArgumentProperties(7)));
                BlockNode base = new BlockNode(document, new MathArgumentProperties(8));
                appendChildren(base, element, document);
                node.appendChild(base);
                radical.setFlag(true);
                parent.appendChild(node);
                return;
            }
            case "mroot":
                parent.appendChild(mathObject(new ProtectedFlagItem(), 7, child(children, 1), 8, child(children, 0), document));
                return;
            case "msub":
                parent.appendChild(mathObject(new NodeMatcher(), 8, child(children, 0), 24, child(children, 1), document));
                return;
            case "msup":
                parent.appendChild(mathObject(new ExtendedKindNode(), 8, child(children, 0), 25, child(children, 1), document));
                return;
            case "msubsup":
            case "mmultiscripts": {
                BlockNode node = new BlockNode(document, new MathDelimiterNode());
                node.appendChild(argument(8, child(children, 0), document));
                node.appendChild(argument(24, child(children, 1), document));
                node.appendChild(argument(25, child(children, 2), document));
                parent.appendChild(node);
                return;
            }
            case "munder":
                parent.appendChild(mathObject(new MathRadicalNode(), 8, child(children, 0), 16, child(children, 1), document));
                return;
            case "mover":
                parent.appendChild(mathObject(new SpanFilter(), 8, child(children, 0), 16, child(children, 1), document));
                return;
            case "munderover": {
                // The lower limit goes on the base, and the upper limit over that.
                BlockNode lower = mathObject(new MathRadicalNode(), 8, child(children, 0), 16, child(children, 1), document);
                BlockNode base = new BlockNode(document, new MathArgumentProperties(8));
                base.appendChild(lower);
                BlockNode upper = new BlockNode(document, new SpanFilter());
                upper.appendChild(base);
                upper.appendChild(argument(16, child(children, 2), document));
                parent.appendChild(upper);
                return;
            }
            case "mfenced": {
                DelimiterProperties delimiter = new DelimiterProperties();
                String open = element.hasAttribute("open") ? element.getAttribute("open") : "(";
                String close = element.hasAttribute("close") ? element.getAttribute("close") : ")";
                String separators = element.hasAttribute("separators") ? element.getAttribute("separators").trim() : ",";
                if (open.length() > 0) {
                    delimiter.setBeginChar(open.charAt(0));
                }
                if (close.length() > 0) {
                    delimiter.setEndChar(close.charAt(0));
                }
                if (separators.length() > 0) {
                    delimiter.setSeparatorChar(separators.charAt(0));
                }
                BlockNode node = new BlockNode(document, delimiter);
                for (Element item : children) {
                    node.appendChild(argument(8, item, document));
                }
                if (children.isEmpty()) {
                    node.appendChild(new BlockNode(document, new MathArgumentProperties(8)));
                }
                parent.appendChild(node);
                return;
            }
            case "mtable": {
                BlockNode matrix = new BlockNode(document, new ParagraphProperties());
                for (Element row : children) {
                    BlockNode matrixRow = new BlockNode(document, new SpacerNode());
                    for (Element cell : elements(row)) {
                        BlockNode matrixCell = new BlockNode(document, new MathArgumentProperties(8));
                        appendChildren(matrixCell, cell, document);
                        matrixRow.appendChild(matrixCell);
                    }
                    matrix.appendChild(matrixRow);
                }
                parent.appendChild(matrix);
                return;
            }
            default:
                // math, mrow, mstyle, mpadded, mphantom, menclose, merror and unknown elements give
                // their content in order.
                appendChildren(parent, element, document);
        }
    }
}
