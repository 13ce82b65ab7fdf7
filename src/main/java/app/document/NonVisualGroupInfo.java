package app.document;

/**
 * The non-visual properties of a group (nvGrpSpPr), kind 2.
 */
public final class NonVisualGroupInfo extends ShapeInfo {
    @Override
    public final int getKind() {
        return 2;
    }
}
