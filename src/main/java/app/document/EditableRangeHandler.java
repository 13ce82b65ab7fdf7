/*
 * Reads editable-range groups. Group 52 adds an author name to shapeState, group 53 builds a
 * ControlWord for a range start and group 54 builds an EditableRangeEnd. handleEnd creates and
 * adds the node for group 53 or 54. The later handleText and handleValue calls in that group fill
 * in that node, so they rely on handleEnd having run first. All other groups go to the parent
 * handler.
 */
package app.document;

import app.render.Key;

/**
 * Handles groups related to editable range.
 */
public final class EditableRangeHandler extends NestedGroupHandler
{
	public static final Key BOOKMARK_KEYWORDS = new Key(
		"\\bkmkcolf",
		"\\bkmkcoll"
	);

	public EditableRangeEnd endRange;
	public ControlWord currentRange;

	public EditableRangeHandler(RtfWriterContext baseState) 
	{
		super(baseState);
	}

	@Override
	public final GroupHandler enterChild(GroupInfo value) 
	{
		GroupHandler result = this;
		switch (value.id) 
		{
			case 52:
			case 53:
			case 54:
				result = this;
				break;
			default:
				result = super.enterChild(value);
				break;
		}
		return result;
	}

	@Override
	public final void handleEnd(RtfToken token) 
	{
		switch (this.currentGroup().id) 
		{
			case 54:
			{
				endRange = new EditableRangeEnd(
					this.context.document);
				this.context.fieldState.addNode(endRange);
			}
			break;
			case 53:
			{
				currentRange = new ControlWord(
					this.context.document);
				this.context.fieldState.addNode(currentRange);
			}
			break;
			default:
			{
				super.handleEnd(token);
			}
			break;
		}
	}

	@Override
	public final void handleText(RtfToken token) 
	{
		switch (this.currentGroup().id) 
		{
			case 54:
			{
			}
			break;
			case 53:
			{
				int index = BOOKMARK_KEYWORDS.indexOf(token.getKeyword());

				switch (index) {
					case 0: //bkmkcolf
					{
						int colorIndex = token.getIntValue();
						// Puts the low 7 bits of the color index into bits 0 to 6, keeps every
						// other bit and sets 0x8000; index 5 on zero flags gives 0x8005.
						currentRange.packedFlags =
							(colorIndex & 0x7f) |
							currentRange.packedFlags & ~0x7f |
								0x8000;
					}
					break;
					case 1: //bkmkcoll
					{
						// The same for bits 8 to 14: index 3 on zero flags gives 0x0300 | 0x8000 =
						// 0x8300.
						int colorIndex = token.getIntValue();
						currentRange.packedFlags = 
							(colorIndex & 0x7f) << 8 |
							currentRange.packedFlags & ~0x7f00
							| 0x8000;
					}
					break;
				}
			}
			break;
			default:
			{
				super.handleText(token);
			}
			break;
		}
	}

	@Override
	public final void handleValue(RtfToken token) 
	{
		switch (this.currentGroup().id) 
		{
			case 54:
			{
				String rawInfo =
					token.getText();

				// Any length other than 16 raises IllegalArgumentException.
				if (rawInfo.length()
					!= 16) {
					throw new IllegalArgumentException(
						"incorrect EditableRangeEndValue format");
				}

				HexReader reader = 
					new HexReader(rawInfo);
				// The leading int only advances the reader; the following short, taken unsigned,
				// becomes the range id.
				reader.readInt();
				int rightId = 
					reader.readShort() & 0xffff;

				endRange.rangeId = 
					(short)rightId;
			}
			break;
			case 53:
			{
				String rawInfo =
					token.getText();

				if (rawInfo.length() != 16) 
				{
					throw new IllegalArgumentException(
						"incorrect EditableRangeStartValue format");
				}

				String prefix = 
					rawInfo.substring(0, 4);

				int markerType 
					= NoteFormats.codeUnitMarkers
						.lookup(prefix);

				HexReader reader = 
					new HexReader(rawInfo);

				// The first byte minus 1 is the author index, so a byte of 0 gives -1.
				int colorId = 
					(reader.readByte() & 0xff) - 1;
				reader.skip(3);
				int rangeId = 
					(reader.readShort() & 0xffff);

				// A known four-character prefix puts its marker code in count with empty text;
				// otherwise count is 0 and the text is the author at colorId.
				if (markerType != Integer.MIN_VALUE) 
				{
					currentRange.count = markerType;
					currentRange.text = "";
				}
				else 
				{
					currentRange.count = 0;
					currentRange.text =
						this.context.shapeState.getAuthor(colorId);
				}

				currentRange.level = (short)rangeId;
			}
			break;
			case 52:
			{
				this.context.shapeState.addAuthor(token.getText());
			}
			break;
			default:
			{
				super.handleValue(token);
			}
			break;
		}
	}
}
