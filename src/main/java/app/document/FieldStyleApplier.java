/*
 * Turns the glyph table at an index in the XML pool into a new element under the tree builder's
 * current node, and makes that element current. Its name and namespace come from the pool's name
 * list at table.count. Its attributes come from pairs of pooled strings. A null table adds
 * nothing.
 */
package app.document;

public final class FieldStyleApplier extends CursorProcessor {
    @Override
    public final void process(DrawContext context, int index) {
        XmlPool pool = context.pool;
        GlyphTable table = pool.getTable(index);
        if (table != null) {
            // context.handler must be an XmlTreeBuilder or the cast throws ClassCastException.
            XmlTreeBuilder builder = (XmlTreeBuilder) context.handler;
            XmlElementNode element = new XmlElementNode(builder.document);
            builder.current.appendChild(element);
            builder.current = element;
            builder.nodeOpened();
            QualifiedName qualifiedName = pool.names.nameAt(table.count);
            element.setElement(qualifiedName.element);
            element.setUri(qualifiedName.uri);
            // entries and secondaryEntries are parallel arrays. secondaryEntries must be at least
            // as long as entries.
            for (int i = 0; i < table.entries.length; i++) {
                String name = pool.getString(table.entries[i]);
                String value = pool.getString(table.secondaryEntries[i]);
                AttributeCollection attributes = element.attributes;
                Attribute attribute = new Attribute(name, "", value);
                attributes.items.put(attribute.name, attribute);
            }
        }
    }
}
