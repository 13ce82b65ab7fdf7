package app.document;

import java.util.HashMap;
import java.util.Locale;

/**
 * The image options of an export (ImageEncoder, DataUriEncoder): the listener told of each image
 * encoded, and the extension each image format is named with. The extensions the export uses are
 * the format's own (MimeTypes.extensionOf) unless the caller set another for it with
 * setExtensionName (e.g. "jpg" -> "jpeg").
 */
public class ExportOptions {

    /** Hears of each image an encoder writes. */
    public interface ImageListener {
        void onImageEncoded(ImageEvent event);
    }

    public ImageListener imageListener;

    private final HashMap<String, String> extensionNames = new HashMap<String, String>();

    /** Names images of the given extension with another extension; null takes the mapping off. */
    public final void setExtensionName(String extension, String name) {
        String key = extension.toLowerCase(Locale.ROOT);
        if (name == null) {
            extensionNames.remove(key);
        } else {
            extensionNames.put(key, name);
        }
    }

    /** The extension an image of the given extension is named with. */
    public final String resolveName(String extension) {
        if (extension == null) {
            return null;
        }
        String name = extensionNames.get(extension.toLowerCase(Locale.ROOT));
        return name != null ? name : extension;
    }
}
