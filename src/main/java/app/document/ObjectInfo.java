package app.document;

/**
 * What a frame shape holds (FrameShape.frameContent); the frame only keeps it, null until set.
 */
public final class ObjectInfo {
}
