/*
 * Defines text-align with START as its default and LEFT, RIGHT, CENTER or JUSTIFY as accepted
 * keywords, and resolves MATCH_PARENT when the value is computed.
 */
package app.document;

/**
 Describes text alignment property.
 */
public final class TextAlignProperty extends ValuedProperty
{
	public TextAlignProperty()
	{
		super("text-align", true, CssKeyword.START, new StyleMatchers.AnyOfMatcher
				(new CssKeyword[]{ CssKeyword.LEFT, CssKeyword.RIGHT, CssKeyword.CENTER, CssKeyword.JUSTIFY }));
	}

	/**
	 Computes property value.
	 */
	@Override
	public final BorderStyle computeValue(BorderStyle value, ComputeContext context)
	{
		if (value.contains(CssKeyword.MATCH_PARENT))
		{
			StyleProperty prop = context.node.parentStyle.find("text-align");

			// A parent value other than START is copied. A missing parent value or START falls
			// back to the start alignment for the node's direction.
			if (prop != null && !prop.target.contains(CssKeyword.START))
				value = prop.target;
			else
				value = LengthUtil.startAlignment(LengthUtil.direction(context.node));
		}

		return value;
	}
}
