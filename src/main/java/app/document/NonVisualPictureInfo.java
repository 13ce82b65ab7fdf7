package app.document;

/**
 * The non-visual properties of a picture (nvPicPr), kind 3: the kind XmlUtil's
 * writeNonVisualProperties writes as nvPicPr. PictureParser reads it.
 */
public final class NonVisualPictureInfo extends ShapeInfo {
    @Override
    public final int getKind() {
        return 3;
    }
}
