package app.document;

import app.render.ImageCodec;
import app.render.LocaleFactory;
import app.render.OrderedMap;

/**
 * The icon pictures an OLE object or control is shown with, by icon name, read from the bundled
 * resources once. The saver fills the table under the lock the first time it needs an icon.
 */
public final class OleIconResources {
    /** The icons read so far by name; null until the table is first filled. */
    public static OrderedMap<String, byte[]> icons;

    public static final Object lock = new Object();

    private OleIconResources() {
    }

    /** Reads the bundled resource and keeps its bytes as the icon of this name. */
    public static void register(String name, String resourceName) {
        icons.put(name, ImageCodec.readAllBytes(LocaleFactory.openResource(resourceName)), true);
    }
}
