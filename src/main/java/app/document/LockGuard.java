package app.document;

/**
 * The font pool of a HelperBundle that CacheManager.getPrimary looks fonts up in (see FontPool).
 * active is the guard's state flag, which HelperBundle clears under the lock once the pool is made;
 * that it starts set is the project's own choice.
 */
public final class LockGuard extends FontPool {
    public boolean active = true;

    public LockGuard(Object lock) {
        super(lock);
    }
}
