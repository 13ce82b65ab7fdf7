package app.render;

import app.render.PackagePart;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * A package written as a zip (DOCX, DOCM, DOTX, DOTM): one deflated zip entry a part, named by the
 * part name without its leading "/", in the order the comparator gives the part names.
 */
public final class ZipPartIndex extends PartIndex {

    /** Part names in plain (ordinal) string order. */
    public static final Comparator<Object> defaultComparer = (a, b) -> ((String) a).compareTo((String) b);

    private final Comparator comparator;
    private final int level;

    /** Parts in name order, at the deflater's default level. */
    public ZipPartIndex() {
        this(defaultComparer, Deflater.DEFAULT_COMPRESSION);
    }

    /** Parts in the comparator's order of their names, deflated at level (0 to 9). */
    public ZipPartIndex(Comparator comparator, int level) {
        this.comparator = comparator;
        this.level = level;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void writeTo(InputSource stream) {
        ArrayList<String> names = new ArrayList<>(partStore.partsByName.keySet());
        names.sort(comparator);
        ZipOutputStream zip = new ZipOutputStream(new OutputStreamAdapter(stream));
        zip.setLevel(level);
        try {
            for (String name : names) {
                PackagePart part = partStore.partsByName.get(name);
                zip.putNextEntry(new ZipEntry(name.startsWith("/") ? name.substring(1) : name));
                byte[] data = part.stream.toByteArray();
                zip.write(data, 0, data.length);
                zip.closeEntry();
            }
            // finish, not close: the stream stays open for the caller.
            zip.finish();
            zip.flush();
        } catch (IOException e) {
            throw new IllegalStateException("The package could not be written.", e);
        }
    }
}
