package app.render;

/**
 * The comparison context a RevisionDiff holds (RevisionDiff.context, a new one when none is
 * given). Nothing in the tree reads from it yet, so it carries no members; the chart data-label
 * cache of the same name (app.document.RenderCache) is another class.
 */
public final class RenderCache {
}
