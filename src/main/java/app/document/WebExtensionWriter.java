/*
 * Writes web-extension XML parts with an `XmlWriter`. `writeReference` emits one `we:reference`
 * element from a `FontInfo`. `writeIfEmpty` lets a caller write a collection's element on its own
 * when the collection has no items.
 */
package app.document;

import app.render.XmlWriter;

import app.util.CommonUtils;

public final class WebExtensionWriter
{
    public static void writeReference(XmlWriter writer, FontInfo reference)
    {
        writer.writeStartElement("we:reference");
        writer.writeAttribute("id", reference.fontName);
        writer.writeAttribute("version", reference.altName);
        writer.writeAttribute("store", reference.genericName);
        int flags = reference.flags;
        // The flags map to a store-type name, falling back to "spcatalog".
        writer.writeAttribute("storeType", OoxmlEnums.STORE_TYPES.toName(flags, "spcatalog"));
        writer.writeEndElement(false);
    }

    /**
     * Returns true when nothing was counted, after writing the item element through
     * `configureStore`; the caller then has no items to write.
     */
    public static <T> boolean writeIfEmpty(Collection2<T> instance,
                                           XmlWriter writer, String itemName)
    {
        boolean isEmpty = instance.getCount() == 0;
        if (isEmpty)
        {
            CommonUtils.configureStore(writer, itemName, null, false);
        }

        return isEmpty;
    }
}
