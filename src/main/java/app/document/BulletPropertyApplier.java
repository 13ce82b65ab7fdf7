/*
 * Looks up the list-table entry at firstChange. An entry with a null name does nothing. The name
 * "_PictureBullets" clears the context's pictureBullets flag. Any other name writes an EndNode
 * carrying that name to the context's NodeWriter output.
 */
package app.document;

public final class BulletPropertyApplier extends CursorProcessor {
	@Override
	public final void process(DrawContext p, int firstChange) {
		ListEntry change = (ListEntry) p.listTable.entries.items.get(firstChange);
		if (change.name != null) {
			if ("_PictureBullets".equals(change.name))
				p.pictureBullets = false;

			NodeWriter writer = (NodeWriter) p.output;
			if (writer == null)
				throw null;
			else if (!"_PictureBullets".equals(change.name)) {
				writer.write(new EndNode(writer.document, change.name));
			}
		}
	}
}
