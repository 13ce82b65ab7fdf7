/*
 * Wraps the same object in a text, path, string, lock and color helper. The lock guard is switched
 * inactive under its own lock before the color helper is created.
 */
package app.document;

public class HelperBundle {
    public StringHelper stringHelper;
    public TextHelper textHelper;
    public LockGuard lockGuard;
    public ColorHelper colorHelper;
    public PathHelper pathHelper;

    public HelperBundle(Object object) {
        this.textHelper = new TextHelper(object);
        this.pathHelper = new PathHelper(object);
        this.stringHelper = new StringHelper(object);
        LockGuard guard = new LockGuard(object);
        this.lockGuard = guard;
        synchronized (guard.lock) {
            // Java monitors are reentrant, so taking the same lock again inside the outer block
            // does not block.
            synchronized (guard.lock) {
                guard.active = false;
            }
        }
        this.colorHelper = new ColorHelper(object);
    }
}
