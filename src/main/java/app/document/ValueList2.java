/*
 * Reads a run of records from a byte stream into a list and exposes them by index and by
 * iteration.
 */
package app.document;

import app.render.ByteReader;
import app.render.MathUtil;
import java.util.ArrayList;
import java.util.Iterator;

/** List of fully parsed DataBlock objects. */
public final class ValueList2 implements Iterable<DataBlock> {
	public ArrayList<DataBlock> items;

	public final void readItems(ByteReader reader, int size, BlockSource context) {
		// The end is capped at the stream length, so a size past the end makes reading stop at the
		// end.
		long end = Math.min(size + reader.stream.position(), reader.stream.getLength());
		while (reader.stream.position() < end) {
			// Each call must advance the stream; otherwise the loop never ends.
			DataBlock item = ImageDecoder.readRecord(reader, context);
			MathUtil.add(items, item);
		}
	}

	public final DataBlock get(int index) { return items.get(index); }
	public final int getCount() { return items.size(); }

	public ValueList2() {
		super();
		items = new ArrayList<>();
	}
	@Override
	public final Iterator<DataBlock> iterator() { return items.iterator(); }
}
