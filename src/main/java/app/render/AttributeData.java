package app.render;

/**
 * The attributes of a comment's node as a drawn highlight keeps them (HighlightRegion.attributes);
 * the region only carries them.
 */
public final class AttributeData {
}
