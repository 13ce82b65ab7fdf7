package app.document;

/**
 * The paint cache a style context (StyleState6.getPaintCache: context.paintCache) holds: made
 * lazily once per context and shared by every style of it. Its only reader, applyPaintServer,
 * null-checks it; no caller stores or reads entries yet.
 */
public final class PaintCache {
}
