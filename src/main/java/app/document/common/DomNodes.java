package app.document.common;

import org.w3c.dom.Node;

/**
 * Node kinds of a parsed XML document as the text extraction sorts them: 1 an element, 4 text
 * (character data or CDATA), 6 white space (a text node of white space alone), 10 an attribute.
 * Every other node is kind 0.
 */
public final class DomNodes {
    private DomNodes() {
    }

    public static int kindOf(Node node) {
        switch (node.getNodeType()) {
            case Node.ELEMENT_NODE:
                return 1;
            case Node.TEXT_NODE:
                return isWhitespace(node.getNodeValue()) ? 6 : 4;
            case Node.CDATA_SECTION_NODE:
                return 4;
            case Node.ATTRIBUTE_NODE:
                return 10;
            default:
                return 0;
        }
    }

    public static boolean hasType(Node node, int kind) {
        return kindOf(node) == kind;
    }

    private static boolean isWhitespace(String text) {
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isWhitespace(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
