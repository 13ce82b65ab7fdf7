/*
 * Turns integer shape-type ids into parsed ShapeProperties. The names come from a text resource,
 * one line per id, loaded once under double-checked locking on the volatile shapeTypeNames. Each
 * parse result is cached under cacheLock, including a null placeholder for any id that is looked
 * up.
 */
package app.document;

import app.render.IndexedNodeMap;
import app.render.InputSource;
import app.render.LocaleFactory;
import app.render.StreamReader2;
import app.render.StringUtil;

public final class ShapeTypeTable {

    public static volatile IndexedNodeMap<String> shapeTypeNames;

    public static Object lock = new Object();

    public static IndexedNodeMap<ShapeProperties> shapeTypeCache;

    public static Object cacheLock;

    static {
        shapeTypeCache = new IndexedNodeMap<ShapeProperties>(0);
        cacheLock = new Object();
    }

    public static IndexedNodeMap<String> loadShapeTypeNames() {
        InputSource inputSource = LocaleFactory.openResource("Aspose.Words.Resources.ShapeTypes.txt", Document2.class);
        try {
            StreamReader2 streamReader2 = new StreamReader2(inputSource);
            try {
                IndexedNodeMap<String> hashtable = new IndexedNodeMap<String>(220);
                // The first line maps to id -2, the next to -1, and so on; for example, the fourth
                // line gets id 1.
                int n = -2;
                String string;
                while ((string = streamReader2.readLine()) != null) {
                    hashtable.put(n, string, true);
                    ++n;
                }
                return hashtable;
            }
            finally {
                streamReader2.close();
            }
        }
        finally {
            inputSource.close();
        }
    }

    public static ShapeProperties getShapeType(int n) {
        try {
            Object object = cacheLock;
            synchronized (object) {
                ShapeProperties shapeType = shapeTypeCache.get(n);
                if (shapeType == null) {
                    // get returns null both for absent ids and for null placeholders, so
                    // indexOfKey tells the two apart.
                    boolean cached = shapeTypeCache.indexOfKey(n) >= 0;
                    if (cached) {
                        shapeType = shapeTypeCache.get(n);
                    } else {
                        // mark the id as looked up so a missing name is not loaded again
                        shapeTypeCache.put(n, (ShapeProperties)null, false);
                        String string = ShapeTypeTable.getShapeTypeName(n);
                        if (StringUtil.isNotEmpty(string)) {
                            shapeType = VmlImporter.parse(new StringSource(string));
                            // Replaces the placeholder. If parsing throws, the null placeholder
                            // remains, so later calls return null without retrying.
                            shapeTypeCache.put(n, shapeType, false);
                        }
                    }
                }
                return shapeType;
            }
        }
        catch (Exception exception) {
            // Checked exceptions from parsing surface as an unchecked RuntimeException.
            throw new RuntimeException(exception);
        }
    }

    public static String getShapeTypeName(int n) {
        // The volatile field lets threads skip the lock once the names are loaded; the second
        // check inside the lock prevents a double load.
        if (shapeTypeNames == null) {
            Object object = lock;
            synchronized (object) {
                if (shapeTypeNames == null) {
                    shapeTypeNames = ShapeTypeTable.loadShapeTypeNames();
                }
            }
        }
        return shapeTypeNames.get(n);
    }
}
