package app.document;

/** A font pool of a HelperBundle (see FontPool), made with its CacheManager's lock. */
public final class PathHelper extends FontPool {
    public PathHelper(Object lock) {
        super(lock);
    }
}
