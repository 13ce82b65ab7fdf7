package app.document;

import app.render.ResourceSink;

/**
 * Names the resources (images) of an XML package save of a document (XmlPartWriter): each one is
 * named after the document's file, "{name}.{n}.{extension}" ("document" when the document has no
 * file name), numbered from 1 in the order they come (the name form is the project's own choice).
 * A callback that is itself a ResourceSink names them instead.
 */
public final class ResourceHandler implements ResourceSink {
    public final Document2 document;
    public final Object callback;
    private int count;

    public ResourceHandler(Document2 document, Object callback) {
        this.document = document;
        this.callback = callback;
    }

    @Override
    public String nameResource(byte[] data, String extension) {
        if (this.callback instanceof ResourceSink) {
            return ((ResourceSink) this.callback).nameResource(data, extension);
        }
        String base = this.document.fileName;
        if (base == null || base.isEmpty()) {
            base = "document";
        } else {
            base = new java.io.File(base).getName();
            int dot = base.lastIndexOf('.');
            if (dot > 0) {
                base = base.substring(0, dot);
            }
        }
        return base + "." + (++this.count) + "." + extension;
    }
}
