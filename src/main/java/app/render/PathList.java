package app.render;

/**
 * Typed list of IntPath items with no added members.
 */
public final class PathList extends TypedList<IntPath> {
}
