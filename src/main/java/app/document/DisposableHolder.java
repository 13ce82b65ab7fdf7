/*
 * Holds one Document2 and releases it the first time dispose is called.
 */
package app.document;

/** Object that contains single disposable object. */
public final class DisposableHolder implements ResourceHandle {
	public Document2 resource;
	public boolean disposed;

	public DisposableHolder(Document2 resource) {
		super();
		this.resource = resource;
	}
	@Override
	public final Class getResourceType() { return DisposableHolder.class; }

	@Override
	public final void dispose() {
		// disposed is set only after release returns, so if release throws, a later call tries
		// again.
		if (disposed) {return;}
		ResourceUtil.release(resource);
		disposed = true;
	}
}
