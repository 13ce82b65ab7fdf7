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
		if (value.is(CssKeyword.MATCH_PARENT))
		{
			StyleProperty prop = context.node.parentStyle.get("text-align");

			if (prop != null && !prop.value.is(CssKeyword.START))
				value = prop.value;
			else
				value = LengthUtil.startAlignment(LengthUtil.direction(context.node));
		}

		return value;
	}
}
