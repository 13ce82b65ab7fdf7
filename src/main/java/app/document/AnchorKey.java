package app.document;

/**
 * The anchor a link between labels leads to (LinkTarget.key); XmlUtil.resolveAnchor looks the
 * labelled box up by it.
 */
public final class AnchorKey {
}
