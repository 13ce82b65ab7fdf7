package app.document;

/**
 * The frameset a web-layout document is shown in, as read from its web settings. kind tells where
 * it was read from (2: the settings part of the package).
 */
public final class FrameSetInfo extends FrameProperties {
    public int kind;
}
