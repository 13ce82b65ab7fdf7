package app.document;

/** A font pool of a HelperBundle (see FontPool), made with its CacheManager's lock. */
public final class ColorHelper extends FontPool {
    public ColorHelper(Object lock) {
        super(lock);
    }
}
