package app.document;

/** Releases held resources of any kind. */
final class ResourceUtil {

    private ResourceUtil() {
    }

    /**
     * Releases the resource: a ResourceHandle is disposed, an AutoCloseable closed (a failure to
     * close is not passed on); anything else holds nothing to release. Null is allowed.
     */
    static void release(Object resource) {
        if (resource instanceof ResourceHandle) {
            ((ResourceHandle) resource).dispose();
        } else if (resource instanceof AutoCloseable) {
            try {
                ((AutoCloseable) resource).close();
            } catch (Exception e) {
                // released as far as it goes
            }
        }
    }
}
