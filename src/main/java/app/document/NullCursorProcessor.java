/*
 * A cursor processor whose process step ignores cursor and offset.
 */
package app.document;

public final class NullCursorProcessor extends CursorProcessor
{
	@Override
	public final void process(DrawContext cursor, int offset)
	{
	}
}
