package app.document;

/**
 * A shape registered under a track id in its document's track registry, so that a copy can take
 * the id over from it.
 */
public interface TrackedShape {
    String getTrackId();
}
