package app.document;

/**
 * A connector's link to the shapes at its two ends, by shape id (0 for no shape), and the
 * connection site of each end (OfficeArtFConnectorRule's spidA, spidB, cptiA, cptiB).
 */
public final class LinkRule {
    public int startShapeId;
    public int endShapeId;
    public int startSite;
    public int endSite;

    public LinkRule() {
    }

    public LinkRule(int startShapeId, int endShapeId, int startSite, int endSite) {
        this.startShapeId = startShapeId;
        this.endShapeId = endShapeId;
        this.startSite = startSite;
        this.endSite = endSite;
    }
}
