package app.document;

/**
 * Holds a shared node list built by {@link StubVisitor}.
 */
public final class DefaultSettings {

    /**
     * Built once at class load and shared, so any change to it is seen by every user.
     */
    public static NodeList3 defaults = new StubVisitor().createList();
}
