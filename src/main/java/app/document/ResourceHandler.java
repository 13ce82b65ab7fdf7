package app.document;

import app.render.DocumentPackage;
import app.render.ResourceSink;

/**
 * Names the resources of an XPS package save of a document (XmlPartWriter, save format 42): fonts
 * go to Documents/1/Resources/Fonts and images to Documents/1/Resources/Images, each numbered from
 * 1 in the order it comes ("Documents/1/Resources/Images/1.png"; the numbering is the project's own
 * choice; DocumentPackage.resourceName, the package's own default, gives the names). A callback
 * that is itself a ResourceSink names them instead.
 */
public final class ResourceHandler implements ResourceSink {
    /** The document being saved. */
    public final Document2 document;
    public final Object callback;
    private int fontCount;
    private int imageCount;

    public ResourceHandler(Document2 document, Object callback) {
        this.document = document;
        this.callback = callback;
    }

    @Override
    public String nameResource(byte[] data, String extension) {
        if (this.callback instanceof ResourceSink) {
            return ((ResourceSink) this.callback).nameResource(data, extension);
        }
        if ("ttf".equals(extension) || "otf".equals(extension)) {
            return DocumentPackage.resourceName(extension, ++this.fontCount);
        }
        return DocumentPackage.resourceName(extension, ++this.imageCount);
    }
}
