package app.document;

/**
 * The non-visual properties of a content part (cNvContentPartPr); isComment defaults to true.
 */
public final class ContentPartProperties extends CloneableState2 {
    public boolean isComment = true;

    @Override
    public final int kind() {
        return 5;
    }
}
