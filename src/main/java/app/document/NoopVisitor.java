package app.document;

/** A visitor that does nothing. */
public final class NoopVisitor extends BaseVisitor
{

	/**
	 * Both arguments are ignored, so this visitor never changes the locale tree.
	 */
	@Override
	public final void visit(LocaleTree locale, EventBus bus)
	{
	}

}
