package app.document;

/**
 * Where a header/footer copy stands (ContentCopier.state): the source part being copied, the copy
 * mode and, in mode 1, the part it goes into. DocxBodyReader.mergeContainerContent sets the source
 * before it copies a part into the matching one of the target section. Nothing in the tree fills the
 * mode and target yet.
 */
public final class CopyState {
    public RunElement source;
    public int mode;
    public RunElement target;
}
