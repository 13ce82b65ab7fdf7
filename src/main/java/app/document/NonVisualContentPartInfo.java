package app.document;

/**
 * The non-visual properties of a content part (w14:nvContentPartPr), kind 5: the kind XmlUtil's
 * writeNonVisualProperties writes as nvContentPartPr. ContentPartParser reads it.
 */
public final class NonVisualContentPartInfo extends ShapeInfo {
    @Override
    public final int getKind() {
        return 5;
    }
}
