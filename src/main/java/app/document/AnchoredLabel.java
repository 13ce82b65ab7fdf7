package app.document;

/** The label box an AnchorKey resolves to (XmlUtil.resolveAnchor). */
public final class AnchoredLabel {

    public LabelBox label;
}
