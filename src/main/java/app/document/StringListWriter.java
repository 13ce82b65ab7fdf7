/*
 * Adapts an ArrayList of strings to the StringTableWriter base class. On reading, the base hands
 * each string it reads to storeString, which appends it to the list. On writing, writeBody emits
 * the strings in list order through writeText. The static helpers wrap a list for a single read
 * over a cell range or a single block write.
 */
package app.document;

import java.util.ArrayList;
import java.util.Iterator;
import app.render.ByteReader;
import app.render.CanvasWrapper;
import app.render.MathUtil;

public final class StringListWriter extends StringTableWriter {
	public ArrayList<String> strings;

	public StringListWriter(ArrayList<String> list) {
		this.strings = list;
	}

	public static void applyRange(ByteReader reader, CellPoint range, ArrayList<String> list) {
		new StringListWriter(list).readStrings(reader, range.start, range.end);
	}

	public static int renderAll(CanvasWrapper w, ArrayList<String> list) {
		StringListWriter writer = new StringListWriter(list);
		// Passes false to writeBlock and returns its int result unchanged.
		return writer.writeBlock(w, false);
	}

	@Override
	public final int getType() {
		return 0;
	}

	@Override
	public final int getSize() {
		// The size is the live list count, so it grows as reading stores strings.
		return this.strings.size();
	}

	@Override
	public final void storeString(String text, ByteReader reader) {
		MathUtil.add(this.strings, text);
	}

	@Override
	public final void writeBody(CanvasWrapper w) {
		Iterator<String> it = this.strings.iterator();

		while (it.hasNext()) {
			String text = it.next();
			StringTableWriter.writeText(text, w);
		}

	}
}
