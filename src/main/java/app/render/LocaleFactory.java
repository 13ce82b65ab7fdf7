package app.render;

import java.io.IOException;
import java.io.InputStream;

/**
 * Cultures by name and the engine's bundled resources.
 */
public final class LocaleFactory {
    private LocaleFactory() {
    }

    /** The name of the current culture, such as "fr-CH". */
    public static String currentName() {
        return Locale2.current().name;
    }

    public static Region3 forName(String name) {
        return new Region3(name, true);
    }

    /**
     * Opens a bundled resource by name, looked up beside this class and at the class path root.
     * Fails when no such resource exists.
     */
    public static InputSource openResource(String name) {
        InputStream in = LocaleFactory.class.getResourceAsStream(name);
        if (in == null) {
            in = LocaleFactory.class.getResourceAsStream("/" + name);
        }
        if (in == null) {
            throw new IllegalStateException("Resource not found: " + name);
        }
        return readAll(in, name);
    }

    /**
     * Opens a bundled resource by name, looked up first beside owner's class, then where
     * openResource(name) looks. Fails when no such resource exists.
     */
    public static InputSource openResource(String name, Class<?> owner) {
        InputStream in = owner == null ? null : owner.getResourceAsStream(name);
        if (in == null) {
            return openResource(name);
        }
        return readAll(in, name);
    }

    /** Reads the whole resource stream into memory and closes it. */
    private static InputSource readAll(InputStream in, String name) {
        try {
            ByteSink sink = new ByteSink(0);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                sink.write(buffer, 0, n);
            }
            sink.setPosition(0L);
            return sink;
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read resource " + name, e);
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
                // the bytes are already read
            }
        }
    }
}
