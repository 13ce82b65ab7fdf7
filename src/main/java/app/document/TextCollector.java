/*
 * A string-table writer of type 4 that only gathers text. storeString appends each string to texts
 * and skips four bytes of the reader, while getSize and writeTo throw
 * UnsupportedOperationException.
 */
package app.document;

import app.render.ByteReader;
import app.render.CanvasWrapper;
import app.render.MathUtil;
import java.util.ArrayList;

public final class TextCollector extends StringTableWriter {
	public ArrayList<String> texts = new ArrayList<>();

	@Override
	public final int getType() {
		return 4;
	}

	@Override
	public final int getSize() {
		throw new UnsupportedOperationException();
	}

	@Override
	public final void writeTo(CanvasWrapper canvas) {
		throw new UnsupportedOperationException();
	}

	@Override
	public final void storeString(String text, ByteReader reader) {
		MathUtil.addItem(texts, text);
		reader.skip(4);
	}
}
