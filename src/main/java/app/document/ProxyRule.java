package app.document;

/**
 * A VML connector rule (o:r in o:shapelayout): the shapes that the connector's two ends are
 * attached to and the connection site on each.
 */
public final class ProxyRule {
    public String startRef;
    public int startLoc;
    public String endRef;
    public int endLoc;
}
