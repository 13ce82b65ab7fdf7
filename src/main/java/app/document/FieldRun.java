/*
 * Turns a merge field's code into a field name, a kind and optional image sizes, then builds the
 * field's result from the value its merge region resolves. init creates the selection state and
 * calls rebuild, which splits the field text at the first ':' or '_' and classifies the prefix as
 * region start (3), region end (4), image (1) or plain (0). createPart reads those fields later.
 * Outside a region it emits the literal field text, and kinds 3 and 4 emit nothing. Kind 1 loads
 * image bytes into an ImageResult, while kinds 0 and 2 turn the value into text, a number or a
 * date for a HyperlinkBlock.
 */
package app.document;

import app.render.DateTime;
import app.render.Key;
import app.render.MathUtil;
import app.render.MemoryStream;
import app.render.Regex;
import app.render.Result;
import app.render.StringUtil;
import app.render.StringUtils;
import java.math.BigDecimal;
import java.util.Date;

/**
 Mail merge field that parses its name and kind from the field code and builds
 its result node from the value resolved in the merge region.
 */
public class FieldRun extends FieldState implements BookmarkAware
{
	// region Fields

	/**
	 Name of the field, without its prefix.
	 */
	public String fieldName;

	/**
	 Kind of the field, determined by its prefix.
	 */
	public int kind;

	// Image sizes parsed from the field name.
	public ImageDimension min;
	/**
	 * After a rebuild that finds field text, min and max are either both set or both null, because
	 * the span takes the parsed sizes only when width and height both parse.
	 */
	public ImageDimension max;
	/**
	 * When true, rebuild stops after the base rebuild, so fieldName, kind, min and max are not
	 * derived from the field code.
	 */
	public boolean inert;

	/**
	 * Matched against the prefix before the separator; rebuild checks group 3 for text and parses
	 * width from groups 4 and 5 and height from groups 6 and 7.
	 */
	public static Regex parser =
	new Regex("", 66);
	/**
	 * The first occurrence of either character splits the field text, so "a:b_c" gives prefix "a"
	 * and, when that prefix is recognized, name "b_c".
	 */
	public static char[] separators =
	new char[] { ':', '_' };
	/**
	 * classify maps indices 0 and 1 in this key to 1, indices 2 and 3 to 2, and any other index to
	 * 0.
	 */
	public static final Key emptyOptions =
	new Key("", "", "", "");

	// endregion

	// region Static Methods

	/**
	 Returns the field as MailMergeField if it is one and is active,
	 otherwise returns null.
	 */
	public static MailMergeField castIfActive(FieldState field)
	{
		// instanceof is false for null, so a null field also yields null.
		MailMergeField t =
		field instanceof MailMergeField ? (MailMergeField) field : null;

		if (t != null && t.isActive())
			return t;

		return null;
	}

	// endregion

	// region Methods

	@Override
	public final void clearUpdate()
	{
		// Cached field values are cleared only for that program type code, but the dependency tree
		// is dropped in every case.
		if (FileOpener.typeOf(this.getLayout().programName) == 6302)
			FieldValueCache.clear(this);

		this.dependencyTree = null;
	}

	@Override
	public final void rebuild()
	{
		// The base rebuild runs first even for inert fields, so only the merge-specific parsing
		// below is skipped.
		super.rebuild();

		if (this.inert)
			return;

		SwitchParser cw = getLayout();
		MergeOptions info = this.state.startNode.getOwner().getMergeOptions();
		SpanInfo2 span = null;
		boolean matched = false;

		// Text 0 is the full field text; when it is null, span stays null and the previous
		// fieldName, kind and sizes are kept.
		String text = cw.textOf(0);

		if (text != null)
		{
			span = new SpanInfo2();

			// These defaults apply when no prefix is recognized: kind 0, the whole text as the
			// name, and no image sizes.
			span.key = "";
			span.value = text;
			span.index = 0;
			span.start = null;
			span.end = null;

			int sepIdx = StringUtils.indexOfAny(text, separators);

			if (sepIdx != -1)
			{
				String key = text.substring(0, 0 + sepIdx);

				// Region prefixes are checked before the pattern, so a prefix matching
				// regionStartPrefix gets kind 3 even if the pattern would also accept it.
				if (StringUtil.matchesKeyword(key, info.regionStartPrefix))
				{
					span.index = 3;
					span.key = key;
					span.value = text.substring(sepIdx + 1);
				}
				else if (StringUtil.matchesKeyword(key, info.regionEndPrefix))
				{
					span.index = 4;
					span.key = key;
					span.value = text.substring(sepIdx + 1);
				}
				else
				{
					// Any other prefix gets kind 1 only if the pattern matches; on a failed match
					// the kind-0 defaults stay, and the name keeps both the prefix and the
					// separator.
					Result r = parser.match(key);

					if (r.success)
					{
						// A failed width or height parse leaves both sizes null, but the kind
						// still becomes 1 because matched is set regardless.
						if (StringUtil.hasText(r.groups().group(3).value))
						{
							ImageDimension sizeW =
							ImageDimension.parse(r.groups().group(4).value,
									r.groups().group(5).value);

							if (sizeW != null)
							{

								ImageDimension sizeH =
								ImageDimension.parse(r.groups().group(6).value,
										r.groups().group(7).value);

								if (sizeH != null)
								{
									span.start = sizeW;
									span.end = sizeH;
								}
							}
						}

						matched = true;
					}

					if (matched)
					{
						span.index = 1;
						span.key = key;
						span.value = text.substring(sepIdx + 1);
					}
				}
			}
		}

		// All four fields are overwritten together, so a rebuild that finds no sizes resets min
		// and max to null.
		if (span != null)
		{
			this.fieldName = span.value;
			this.kind = span.index;
			this.min = span.start;
			this.max = span.end;
		}
	}

	public final LoadResult flagUpdate(MergeOptions docInfo)
	{
		// For example, flags 5 (binary 101) has the 4 bit set and applies the flags, while flags 3
		// does not; the method returns null in both cases.
		boolean b = (docInfo.flags & 4) == 4;

		if (b)
			WordMlWriter.applyMergeFlags(this, docInfo, true);

		return null;
	}

	@Override
	public final void init(FieldNode node, FieldCode fieldCode, ControlWord2 fieldStart)
	{
		// rebuild reads the owner's merge options through state.startNode, so the state has to be
		// assigned before rebuild is called.
		this.state = new SelectionRange(node, fieldCode, fieldStart);

		this.rebuild();
	}

	/**
	 Creates a document element for a field instance.
	 */
	@Override
	public final LoadResult createPart()
	{
		MailMergeRegion ctx =
		(MailMergeRegion)this.getDocFormatter().pendingItems.regionOf(this);
		boolean hasValue = true;
		MemoryStream image = null;
		LoadResult part = null;

		// Without a region the merge options must exist, or a NullPointerException is thrown; the
		// result is the field's prefix, text and suffix as plain text.
		if (ctx == null)
		{
			if (this.state.startNode.getOwner().getMergeOptions() == null)
				throw new NullPointerException();

			String text = StringUtils.format("", this.getPrefix(),
			this.getLayout().textOf(0), this.getSuffix());

			return new HyperlinkBlock(this, text, false);
		}

		// Kinds 3 and 4 produce no result.
		switch (this.kind)
		{
			// Any kind outside 0 to 4 fails here, before the merge options or the region's data
			// are read.
			case 0: case 1: case 2:
				break;
			case 3: case 4:
				return null;
			default:
				throw new IllegalStateException();
		}

		MergeOptions info =
		this.state.startNode.getOwner().getMergeOptions();

		switch (this.kind)
		{
			case 1:
			{
				// The value is resolved before the skip and match checks, so resolveField runs
				// even when the result is later discarded.
				Object data =
				ctx.resolveField(this);

				Document2 slide =
				ctx.context.document;

				ctx.fieldScope.getTableName();

				String name = this.fieldName;

				ImageDimension minCopy;

				// A missing size becomes a default ImageDimension, and a present one is passed on
				// as its copy() result rather than the stored object.
				if (this.min == null)
					minCopy = new ImageDimension();
				else
					minCopy = this.min.copy();

				ImageDimension maxCopy;

				if (this.max == null)
					maxCopy = new ImageDimension();
				else
					maxCopy = this.max.copy();

				if (ctx.context == null)
					throw new NullPointerException();

				boolean found =
				ctx.fieldMatched;

				// A skipped field returns null without applying any merge flags.
				if (isSkipped())
					return part;

				if (!StringUtil.hasText(null))
				{
					// If the region did not match the field name, only flagUpdate runs and null is
					// returned.
					if (!found)
					{
						flagUpdate(info);
						return part;
					}

					// Null data, or data that MathUtil.alwaysFalse accepts, skips loading and
					// reaches the ImageResult with a null image.
					if (data != null && !MathUtil.alwaysFalse(data))
					{
						try
						{
							// A byte array is wrapped directly and a string is decoded against the
							// region's document. An empty string gives a null image, and any other
							// type throws.
							byte[] bytes = data instanceof byte[] ? (byte[]) data : null;

							if (bytes != null)
								image = new MemoryStream(bytes, true);
							else
							{
								String text = data instanceof String ? (String) data : null;

								if (text != null)
								{
									if (StringUtil.hasText(text))
									{
										byte[] decoded = ImageDecoder.decode(text, slide);
										image = new MemoryStream(decoded, true);
									}
									else
										image = null;
								}
								else
									throw new IllegalStateException(
											StringUtils.format(
											"The data field {0} is expected to be byte[] or string, but it was {1}.",
											name, data.getClass()));
							}
						}
						catch (Exception ex)
						{
							// Any failure inside the block, including the type error above, is
							// rethrown with the field name and the original message.
							throw new IllegalStateException(StringUtils.format(
									"Cannot load image from field '{0}'. The field contains data in unsupported format. {1}",
									name, ex.getMessage()));
						}

						// This is reached only for a string with no text: the flags are applied as
						// for an unmatched field and null is returned.
						if (image == null)
						{
							flagUpdate(info);
							return part;
						}
					}
				}
				else
				{
					byte[] all =
					ImageDecoder.decode(null, this.state.startNode.getDocument());

					image = new MemoryStream(all, true);
				}

				// Merge flags are applied with false just before the result is built, unlike
				// flagUpdate, which passes true.
				WordMlWriter.applyMergeFlags(this, info, false);

				return new ImageResult(this, image, minCopy, maxCopy);
			}
			case 0:
			case 2:
			{
				Object data =
				ctx.resolveField(this);

				Document2 slide =
				ctx.context.document;

				ctx.fieldScope.getTableName();

				if (ctx.context == null)
					throw new NullPointerException();

				boolean found =
				ctx.fieldMatched;

				// As with images, a skipped field returns null; an unmatched field also returns
				// null, but only after flagUpdate runs.
				if (!isSkipped())
				{
					if (!found)
						flagUpdate(info);
					else
					{
						BoolValue getData;

						// Boxed numbers and BigDecimal become ComparableValue, and DateTime and
						// Date become DateValue, with a Date converted first. BigDecimal goes
						// through doubleValue, so a long or very precise value is rounded to the
						// nearest double.
						if (data != null && !MathUtil.alwaysFalse(data))
						{
							if (data instanceof Byte)
								getData = new ComparableValue(((Byte)data).byteValue());
							else if (data instanceof Short)
								getData = new ComparableValue(((Short)data).shortValue());
							else if (data instanceof Integer)
								getData = new ComparableValue(((Integer)data).intValue());
							else if (data instanceof Long)
								getData = new ComparableValue(((Long)data).longValue());
							else if (data instanceof Float)
								getData = new ComparableValue(((Float)data).floatValue());
							else if (data instanceof Double)
								getData = new ComparableValue(((Double)data).doubleValue());
							else if (data instanceof DateTime)
								getData = new DateValue((DateTime)data);
							else if (data instanceof Date)
								getData = new DateValue(DateTime.fromDate((Date)data));
							else if (data instanceof BigDecimal)
								getData = new ComparableValue(((BigDecimal)data).doubleValue());
							else
							{
								// A byte array is decoded with the platform default charset; other
								// objects use toString and pass through stripChars when trimValues
								// is set.
								if (data instanceof byte[])
								{
									String s = new String((byte[])data);
									getData = new NamedFont2(s);
								}
								else
								{
									String s = data.toString();

									if (this.state.startNode.getOwner().getMergeOptions().trimValues)
										s = StringUtils.stripChars(s, new char[] { });

									getData = new NamedFont2(s);
								}
							}

							// Kind 2 never gets the prefix and suffix; other kinds wrap non-empty
							// text, so prefix "(", text "5" and suffix ")" give "(5)".
							if (this.kind != 2)
							{
								if (!StringUtils.isEmpty(this.getPrefix()) ||
										!StringUtils.isEmpty(this.getSuffix()))
								{
									String result = getData.getText();

									if (!StringUtils.isEmpty(result))
										getData = new NamedFont2(StringUtils.format("{0}{1}{2}",
												this.getPrefix(), result, this.getSuffix()));
								}
							}
						}
						else
						{
							// Null data yields an empty text part marked as having no value; this
							// is the only path that passes hasValue as false.
							getData = new NamedFont2("");
							hasValue = false;
						}

						WordMlWriter.applyMergeFlags(this, info, false);

						part = new HyperlinkBlock(this, getData, hasValue);
					}
				}

				return part;
			}
			default:
				throw new IllegalStateException();
		}
	}

	public FieldRun()
	{
		// Non-inert by default, so init and rebuild derive the name, kind and sizes from the field
		// code.
		this.inert = false;
	}

	/**
	 Creates an instance of FieldRun which does not rebuild its data from the field code.
	 */
	public FieldRun(boolean inert)
	{
		this.inert = inert;
	}

	/**
	 Gets field suffix.
	 */
	public String getSuffix()
	{
		return this.getLayout().getSwitchValue("", false);
	}

	/**
	 Gets field prefix.
	 */
	public String getPrefix()
	{
		return this.getLayout().getSwitchValue("", false);
	}

	@Override
	@Deprecated
	public int classify(String fieldType)
	{
		int kind = emptyOptions.indexOf(fieldType);

		// The key's index is collapsed to three kinds; for example, index 3 gives 2 and index 5
		// gives 0.
		switch (kind)
		{
			case 0: case 1:
				return 1;
			case 2: case 3:
				return 2;
			default:
				return 0;
		}
	}

	public final boolean isBreakKind()
	{
		// Only region-start fields (kind 3) count; region-end fields (kind 4) do not.
		return (this.kind == 3);
	}

	@Override
	public int getFormatId()
	{
		return 59;
	}

	// endregion
}
