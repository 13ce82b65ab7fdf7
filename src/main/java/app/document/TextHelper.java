package app.document;

/** A font pool of a HelperBundle (see FontPool), made with its CacheManager's lock. */
public final class TextHelper extends FontPool {
    public TextHelper(Object lock) {
        super(lock);
    }
}
