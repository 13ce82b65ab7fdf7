package app.document;

public final class DefaultStyleProvider implements Buildable
{
	/**
	 * Shared instance; getDefaultStyle always returns RecordMarker.INSTANCE.
	 */
	public static DefaultStyleProvider instance = (new DefaultStyleProvider());
	
	@Override
	public final StyleSource getDefaultStyle()
	{
		return RecordMarker.INSTANCE;
	}
}
