package app.document;

/**
 * What a shape item holds (ShapeItem.content): XmlUtil.computeFingerprints digests it when it is
 * a picture paragraph (a Paragraph is one) and gives other content the fingerprint 0.
 */
public interface ShapeContent {
}
