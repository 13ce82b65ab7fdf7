package app.document;

/**
 * The ids a DOCX part gives one paragraph (w14:paraId, w14:textId and its durable id), kept until
 * they are copied onto the paragraph's node data.
 */
public final class ParaIdInfo {
    public int paraId;
    public int textId;
    public int durableId;
}
