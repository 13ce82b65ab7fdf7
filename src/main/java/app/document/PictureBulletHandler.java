/*
 * Handles one named table entry by index. The name _PictureBullets only sets the context's
 * pictureBullets flag. Any other non-null name is written as a ListLevelNode with the entry's
 * depth. A null name is ignored.
 */
package app.document;

public final class PictureBulletHandler extends CursorProcessor {
    @Override
    public final void process(final DrawContext ctx_arg, final int i) {
        final NamedEntry bullet = (NamedEntry) ctx_arg.input.table.entries.get(i);
        final String s = bullet.name;
        if (s != null) {
            if ("_PictureBullets".equals(s)) ctx_arg.pictureBullets = true;
            final NodeWriter builder = (NodeWriter) ctx_arg.output;
            if (!"_PictureBullets".equals(bullet.name)) builder.write(new ListLevelNode(builder.document, bullet.name, bullet.depth));
        }
    }
}
