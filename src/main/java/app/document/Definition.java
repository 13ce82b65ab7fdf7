package app.document;

/**
 * A connection of a diagram data model (dgm:cxn): of type (FormatUtil.cxnTypes: parOf 0, presOf 1,
 * presParOf 2, unknownRelationship 3) from the point srcId to the point destId, at srcOrd among
 * the source's connections and destOrd among the destination's. parTransId and sibTransId are the
 * transition points that go with a parOf connection, modelId the connection's own id.
 */
public final class Definition {
    public LengthSpec modelId;
    public int type;
    public LengthSpec srcId;
    public LengthSpec destId;
    public int srcOrd;
    public int destOrd;
    public LengthSpec parTransId;
    public LengthSpec sibTransId;
    public String presId;
}
