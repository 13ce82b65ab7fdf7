package app.document;

/**
 * The line box (edge type 8, as Container2) of a label that refers to another label: target is
 * its LinkTarget, whose key (an AnchorKey) XmlUtil.resolveAnchor resolves to the label meant.
 */
public class EdgeLink extends Container2 {

    public Object target;
}
