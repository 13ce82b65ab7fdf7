package app.document;

/**
 * A paragraph's link to its parent paragraph as a DOCX part records it (w15 paraId links): the
 * parent's paragraph id, and the id of the paragraph node that stands for the parent.
 */
public final class ParaIdLink {
    public int parentParaId;
    public int nodeId;
}
