package app.render;

/**
 * Typed list of PathEntry items with no added members.
 */
public final class PathList extends TypedList<PathEntry> {
}
