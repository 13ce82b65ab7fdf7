package app.document;

/** A font pool of a HelperBundle (see FontPool), made with its CacheManager's lock. */
public final class StringHelper extends FontPool {
    public StringHelper(Object lock) {
        super(lock);
    }
}
