package app.document;

public final class DefaultStyleProvider implements Buildable
{
	/**
	 * Shared instance; build always returns RecordMarker.INSTANCE.
	 */
	public static DefaultStyleProvider instance = (new DefaultStyleProvider());
	
	@Override
	public final Handler3 build()
	{
		return RecordMarker.INSTANCE;
	}
}
