package app.render;

/**
 * The visual settings of a line item's run style, held only: MediaItem.getVisuals hands on what
 * its owner's style gives (StyleState6.getVisuals), and nothing reads a member of it yet.
 */
public final class Visuals {
}
