package app.document;

/**
 Field whose result is built by FieldResultBuilder.
 */
public class SimpleRenderer extends FieldState
{
	@Override
	public final LoadResult createPart()
	{
		FieldResultBuilder nr =
		new FieldResultBuilder(this);

		return nr.build();
	}
}
