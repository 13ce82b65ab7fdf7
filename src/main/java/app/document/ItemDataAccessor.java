/*
 * Exposes the image bytes and name of the data node attached to a render context's content through
 * the ContentSource get and set methods. Every accessor goes through resolveDataNode, which also
 * rewrites the node's raw data in converted form when ByteUtil reports that conversion is needed,
 * so even a read can change the stored bytes. setBytes creates a missing node before writing and
 * copies the converted bytes into the owner shape's property 4102 when that shape can store an
 * image.
 */
package app.document;

import app.render.ByteUtil;
import app.render.EmptyBytes;

/// <summary>
/// Provides read/write access to shape data.
/// </summary>
public final class ItemDataAccessor implements ContentSource {
    // The holder of drawing data.
    public RenderContext owner;

    public ItemDataAccessor(RenderContext holder) {
        this.owner = holder;
    }

    @Override
    public final byte[] getBytes() {
        // Resolving may first convert the stored bytes, so the decoded form of the possibly
        // rewritten raw data is returned.
        final DataNode dn = this.resolveDataNode();
        return dn == null ? null : dn.getBlip().getDecodedRaw();
    }

    @Override
    public final void setBytes(byte[] value) {
        DataNode dn = this.resolveDataNode();
        // With no node yet, a fresh DataNode is put in whichever slot the content type offers;
        // content that is both a DataHolder and a PageElement gets both slots set, and resolution
        // then picks blipFill.
        if (dn == null) {
            if (DataHolder.class.isInstance(owner.content)) {
                var value2 = (DataHolder) (DataHolder.class.isInstance(owner.content) ?
                        owner.content : null);
                if (value2 != null) {
                    value2.blipFill = new DataNode();
                }
            }

            if (PageElement.class.isInstance(owner.content)) {
                var value2 = (PageElement) (PageElement.class.isInstance(owner.content) ?
                        owner.content : null);
                if (value2 != null) {
                    value2.shape = new DataNode();
                }
            }

            // Re-resolving picks up the new node, but it stays null when the content is not a
            // PageElement, because resolveDataNode requires one; then only the shape property
            // below is written.
            dn = this.resolveDataNode();
        }

        if (dn != null) {
            dn.getBlip().rawData = value;
        }

        // This happens whether or not a data node was found, and the shape receives the converted
        // bytes rather than the raw value.
        if (owner.getOwnerShape() != null && owner.getOwnerShape().canStoreImage()) {
            owner.getOwnerShape().propertyTable.setProperty(4102, ImageConverter.convert(value));
        }
    }

    @Override
    public final boolean hasData() {
        var dn = this.resolveDataNode();
        // Data counts only when a blip exists and EmptyBytes reports that its raw bytes have
        // content.
        return dn != null && dn.getBlip() != null && EmptyBytes.hasContent(dn.getBlip().rawData);
    }

    @Override
    public final String getText() {
        final DataNode dn = this.resolveDataNode();
        return dn == null ? null : dn.getBlip().name;
    }

    @Override
    public final void setText(String value) {
        final DataNode dn = this.resolveDataNode();
        // Without a node the name is dropped; unlike setBytes, no node is created here.
        if (dn == null) {
            return;
        }

        dn.getBlip().name = value;
    }

    /**
     * Content must be a PageElement. If it is also a DataHolder, its blipFill is used; otherwise
     * shapeOrDefault() is used when it is a DataNode. Otherwise the result is null.
     */
    public final DataNode resolveDataNode() {
        DataNode result = null;
        AbstractShape imageData = null;

        var page = PageElement.class.isInstance(owner.content) ?
                (PageElement) (PageElement.class.isInstance(owner.content) ? owner.content : null) :
                null;
        if (page != null) {
            var holder = DataHolder.class.isInstance(owner.content) ?
                    (DataHolder) (DataHolder.class.isInstance(owner.content) ? owner.content : null) : null;
            if (holder != null) {
                result = holder.blipFill;
                imageData = result;
            } else {
                var temp = page.shapeOrDefault();
                imageData = DataNode.class.isInstance(temp) ? temp : null;
                result = (DataNode) imageData;
                imageData = result;
            }
        }

        if (imageData != null) {
            var bytes = result.getBlip().getDecodedRaw();
            // Converted bytes replace rawData in place, so later reads see the converted form.
            if (bytes != null && ByteUtil.needsConversion(bytes)) {
                result.getBlip().rawData = ImageConverter.convert(bytes);
            }
        }

        return result;
    }
}
