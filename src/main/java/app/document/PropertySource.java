package app.document;

/**
 * What a StyleReader reads its keyed values from: a shape's render context (SpriteProperties.sprite),
 * whose property values the reader looks up by key.
 */
public interface PropertySource {
}
