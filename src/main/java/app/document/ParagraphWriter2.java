/*
 * Serializes a paragraph's properties into a binary block on a CanvasWrapper stream, in two
 * sections. The first is a fixed header with flags, left and right border entries, options, title,
 * name strings and alignment; the second is a sequence of typed records for format, tabs and
 * frames. The start and length of each section are stored on worksheet.state.pos and
 * worksheet.state.span. Variable-length groups are written with zero size fields that patchInt and
 * patchShort fill in afterwards by seeking back. Names are registered through fontTable.addName,
 * which supplies the ids written.
 */
package app.document;

import app.render.TextMetrics;
import java.util.ArrayList;

import app.render.CanvasWrapper;
import app.render.CharsetInfo;
import app.render.MathUtil;
import app.render.StringUtil;

public final class ParagraphWriter2 {

	public ParagraphProps props;
	public Worksheet worksheet;
	public NameTable2 fontTable;
	public CanvasWrapper out;

	/**
	 * Writes nothing for an empty paragraph; otherwise keeps its arguments in fields that the
	 * helper methods read.
	 */
	public final void write(final ParagraphProps pp, final Worksheet worksheet, final NameTable2 fontTable, final CanvasWrapper out) {

		ValueList tabs;
		FrameList frames;
		FormatInfo format;
		ArrayList<String> categories;
		final ParagraphProps paragraphProps;
		final ControlWordValues controlValues;
		int startTableData;
		boolean hasLeft, hasRight;
		int flags;
		int borderType, fontId, visible, width, color;

		if(pp.isEmpty())
			return;

		this.props = pp;
		this.worksheet = worksheet;
		this.fontTable = fontTable;
		this.out = out;

		worksheet.state.pos.start = (int)out.stream.position();

		controlValues = this.worksheet.state.pos;
		startTableData = (int)this.out.stream.position();

		paragraphProps = this.props;

		hasLeft = StringUtil.isNotEmpty(paragraphProps.leftName);
		hasRight = StringUtil.isNotEmpty(paragraphProps.rightName);

		// Bit 0 is always set, bit 1 marks a left name and bit 2 a right name, bits 3 to 6 hold
		// the low four alignment bits, bit 10 marks hidden, and depth starts at bit 13. For
		// example, left only, alignment 2, visible and depth 1 gives 1 | 2 | 16 | 8192 = 8211; the
		// short cast keeps only 16 bits.
		flags = (hasLeft ? 2 : 0) | 1 | (hasRight ? 4 : 0);
		flags |= (paragraphProps.alignment & 0xF) << 3;

		if(!paragraphProps.visible)
			flags |= 1024;

		flags |= paragraphProps.depth << 13;

		out.writeShort((short)(flags));
		out.writeByte((byte)(hasRight ? 1 : 0));
		out.writeByte((byte)(0));
		out.writeInt(paragraphProps.styleId);

		if(hasLeft) {
			borderType = paragraphProps.leftType;
			fontId = this.fontTable.addName(3, paragraphProps.leftName);
			visible = paragraphProps.leftVisible ? 1 : 0;

			// Width and color are kept only for border type 0 and written as zero for any other
			// type.
			if(borderType == 0) {
				width = paragraphProps.leftWidth;
				color = paragraphProps.leftColor;
			}
			else {
				color = 0;
				width = 0;
			}
		}
		else {
			// Without a left name, the entry gets font id 65523 and border type -1, which is
			// written as the byte 0xFF.
			fontId = 65523;
			borderType = -1;
			visible = 0;
			color = 0;
			width = 0;
		}

		out.writeByte((byte)(borderType));
		out.writeByte((byte)(visible));
		out.writeShort((short)(width));
		out.writeShort((short)(color));
		out.writeShort((short)(fontId));

		if(hasRight) {
			borderType = paragraphProps.rightType;
			fontId = this.fontTable.addName(3, paragraphProps.rightName);
			visible = paragraphProps.rightVisible ? 1 : 0;

			if(borderType == 0) {
				width = paragraphProps.rightWidth;
				color = paragraphProps.rightColor;
			}
			else {
				color = 0;
				width = 0;
			}
		}
		else {
			// Unlike the left side, a missing right name writes border type 0.
			borderType = 0;
			fontId = 65523;
			visible = 0;
			color = 0;
			width = 0;
		}

		out.writeByte((byte)(borderType));
		out.writeByte((byte)(visible));
		out.writeShort((short)(width));
		out.writeShort((short)(color));
		out.writeShort((short)(fontId));

		// Bit 0 is keepNext, outline level minus one starts at bit 1, and bit 7 marks lines that
		// do not wrap; outline level 3 with keepNext gives 1 | 4 = 5.
		flags = (paragraphProps.keepNext ? 1 : 0) | (paragraphProps.outlineLevel - 1) << 1;
		flags |= !paragraphProps.wrapLines ? 128 : 0;

		out.writeShort((short)(flags));
		out.writeShort((short)(18080));

		if(StringUtil.isNotEmpty(paragraphProps.title)) {
			String title;

			title = paragraphProps.title;

			// The title is cut to 255 characters, and the prefix is its byte length from
			// TextMetrics rather than its character count; an empty title writes a zero length.
			if(title.length() > 255)
				title = title.substring(0, 255);

			out.writeShort((short)(TextMetrics.byteLength(title)));
			MathUtil.writeChars(title, out);
		}
		else
			out.writeShort((short)(0));

		// Five strings in fixed order, with empty strings in the second and fifth places.
		categories = new ArrayList<>();
		categories.add(paragraphProps.primaryName);
		categories.size();
		categories.add("");
		categories.size();
		categories.add(paragraphProps.secondaryName);
		categories.size();
		categories.add(paragraphProps.tertiaryName);
		categories.size();
		categories.add("");
		categories.size();

		StringListWriter.renderAll(out, categories);

		out.writeInt(paragraphProps.alignment);

		// The header section's length is measured from the position saved before the flags.
		controlValues.length = (int)out.stream.position() - startTableData;

		this.worksheet.state.span.start = (int)out.stream.position();

		format = this.props.format;

		// Format records follow; writeString omits empty strings entirely, so their subtypes can
		// be absent from the block.
		writeString(0, format.fontFamily);
		writeString(1, format.fontName);
		writeString(2, format.fontAltName);
		writeRecord(16, format.justify);
		// Subtype 17 carries a two-byte value instead of the four bytes writeRecord writes.
		out.writeShort((short)(17));
		out.writeShort((short)(2)); //value size
		out.writeShort((short)(format.styleKind));
		writeRecord(18, format.rtl ? 1 : 0);

		tabs = this.props.format.tabs;

		// The tab group is written only when there is at least one tab entry.
		if(tabs.getCount() != 0) {
			int groupStart, groupEnd, listStart, listEnd;
			int count;

			out.writeShort((short)(21));
			out.writeShort((short)(-1));
			//sizes are written as zero and patched once the data is known
			groupStart = (int)out.stream.position();
			out.writeInt(0);
			groupEnd = (int)out.stream.position();

			count = tabs.getCount();

			out.writeShort((short)(0));
			out.writeShort((short)(4));
			out.writeInt(count);
			out.writeShort((short)(1));
			out.writeShort((short)(-1));
			listStart = (int)out.stream.position();
			out.writeInt(0);
			listEnd = (int)out.stream.position();

			// Each entry is a run of records ending with two zero shorts. A disabled entry starts
			// with a subtype 1 record holding one zero byte, and the order record is omitted when
			// it is zero.
			for(CopyableOptions option: tabs) {

				if(!option.enabled) {
					out.writeShort((short)(1));
					out.writeShort((short)(1));
					out.writeByte((byte)(0));
				}

				writeRecord(2, option.count);

				if(option.order != 0)
					writeRecord(3, option.order);

				if(option.data != null) {
					out.writeShort((short)(4));
					out.writeShort((short)(option.data.length));
					out.stream.write(option.data, 0, option.data.length);
				}

				out.writeShort((short)(0)); //termination
				out.writeShort((short)(0)); //termination
			}

			// Each size counts the bytes after its own four-byte field up to the current position,
			// so the group size also covers the list header and the entries.
			patchInt(groupStart, groupEnd);
			patchInt(listStart, listEnd);
		}

		frames = this.props.format.frames;

		if(frames.getCount() != 0) {
			int groupStart, groupEnd, listStart, listEnd;
			int count;

			// The frame group mirrors the tab group but uses two-byte size fields and no -1
			// markers.
			out.writeShort((short)(22));
			groupStart = (int)out.stream.position();
			out.writeShort((short)(0));
			groupEnd = (int)out.stream.position();
			count = frames.getCount();
			out.writeShort((short)(0));
			out.writeShort((short)(4));
			out.writeInt(count);
			out.writeShort((short)(1));
			listStart = (int)out.stream.position();
			out.writeShort((short)(0));
			listEnd = (int)out.stream.position();
			frames.getCount();

			for(FrameEntry member: frames) {
				// Only kind 0 frames write their level, url and target records; every frame still
				// gets the two-short terminator.
				if(member.kind == 0) {
					writeRecord(1, 1);

					writeString(2, member.url);
					writeString(3, member.target);
					writeRecord(4, member.level);
				}

				out.writeShort((short)(0));
				out.writeShort((short)(0));
			}

			patchShort(groupStart, groupEnd);
			patchShort(listStart, listEnd);
		}

		this.worksheet.state.span.length = (int)out.stream.position() - this.worksheet.state.span.start;

		}

	/**
	 * Seeks to the placeholder at value, writes the distance from start to the current position,
	 * then seeks back so writing can continue. For a placeholder at 100, start 104 and position
	 * 150, it writes 46.
	 */
	public final void patchInt(final int value, final int start) {

		int position;

		position = (int)out.stream.position();
		out.stream.seek(value);
		out.writeInt(position - start);
		out.stream.seek(position);
	}

	/**
	 * Same as patchInt, but writes the distance as a short.
	 */
	public final void patchShort(final int value, final int start) {

		int position;

		position = (int)out.stream.position();
		out.stream.seek(value);
		out.writeShort((short)(position - start));
		out.stream.seek(position);
		}

	/**
	 * Writes the subtype, the byte length and the text encoded with the default charset, after
	 * cutting the text to 255 characters; empty text writes nothing.
	 */
	public final void writeString(int subtype, String text) {

		byte data[];

		if(!StringUtil.isNotEmpty(text))
			return;

		out.writeShort((short)(subtype));

		if(text.length() > 255)
			text = text.substring(0, 255);

		data = CharsetInfo.getDefault().encode(text);
		out.writeShort((short)(data.length));
		out.stream.write(data, 0, data.length);
	}

	/**
	 * Writes a record of subtype, size 4 and the int value.
	 */
	public final void writeRecord(int subtype, int value) {

		out.writeShort((short)(subtype)); //value type
		out.writeShort((short)(4)); //value size
		out.writeInt(value);
		}
}
