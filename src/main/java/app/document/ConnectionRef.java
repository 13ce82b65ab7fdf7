package app.document;

/**
 * One end of a connector (stCxn or endCxn): the id of the shape and the index of its connection
 * site.
 */
public final class ConnectionRef {
    public int id;
    public int index;
}
