/*
 * The tree is written depth first: 16 class-id bytes, then each stream as its name bytes followed
 * by its content, then each sub-storage as its name bytes followed by its own recursive output.
 * Both streams and storages are ordered by NameComparator. No lengths or separators are written
 * between parts. The constructor finishes the codec only after the whole tree has been written, so
 * the output size is known at that point.
 */
package app.document;

import app.render.ByteSink;
import app.render.CharsetInfo;
import app.render.Codecs;
import app.render.DeflateCodec;
import app.render.KeyedLookup;
import app.render.OleStorage;
import app.render.StringUtils;
import app.render.Taggable;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;

/**
 * Serializes an OleStorage tree through cache and keeps the finished output in data.
 */
public final class DocumentWriter {

    public byte[] data;
    public Taggable cache = Codecs.forAlgorithm(8);

    public DocumentWriter(OleStorage docFile) {
        writeStorage(docFile);
        // The buffer is sized by the codec after all input is in; finish then fills it.
        byte[] arr = new byte[((DeflateCodec)cache).getOutputSize()];
        ((DeflateCodec)cache).finish(arr);
        data = arr;
    }

    /**
     * Keeps only letters, digits and underscores, so "a-b c" becomes "abc" and an empty name stays
     * empty.
     */
    public static String sanitizeName(String name) {

        StringBuilder res = new StringBuilder();
        for (int i = 0; i < name.length(); i++) {
            char ch = name.charAt(i);
            if (Character.isLetterOrDigit(ch) || ch == '_') {
                res.append(ch);
            }
        }
        return res.toString();
    }

    public final void writeStorage(OleStorage ms) {
        writeBytes(ms.classId.toByteArray(), 16);
        KeyedLookup s = new KeyedLookup<>();
        s.comparator = new NameComparator((byte) 0);
        KeyedLookup t = new KeyedLookup<>();
        t.comparator = new NameComparator((byte) 0);
        for (Iterator localIterator = ms.iterator(); localIterator.hasNext();) {

            Map.Entry localEntry = (Map.Entry) localIterator.next();

            String localString = (String) localEntry.getKey();

            Object localValue = localEntry.getValue();
            // Each entry must be a ByteSink or an OleStorage; anything else stops the write with
            // IllegalStateException.
            ByteSink localByteSink = ByteSink.class.isInstance(localValue) ? (ByteSink) localValue : null;
            if (localByteSink != null) {

                // Streams with these two names are left out of the output entirely.
                if ((!"_signatures".equals(localString)) && (!"\tDRMContent".equals(localString)))
                    s.put(localString, localByteSink);
            } else {
                Object localValue1 = localEntry.getValue();
                OleStorage localStorage = OleStorage.class.isInstance(localValue1) ? (OleStorage) localValue1 : null;
                if (localStorage == null)
                    throw new IllegalStateException("Unknown object in memory storage.");
                // Storages with these names, and everything under them, are left out of the
                // output.
                if ((!"\006DataSpaces".equals(localString)) && (!"\005Bagaaqy23kudbhchAaq5u2chNd".equals(localString)))
                    t.put(localString, localStorage);
            }
        }
        // Streams are written before storages at every level, whatever the names.
        Iterator localObject = s
                .iterator();

        while (localObject.hasNext()) {

            Map.Entry localEntry = (Map.Entry) localObject.next();

            String localString = (String) localEntry.getKey();
            byte[] localbyte = CharsetInfo.getInstance().getBytes(localString);

            writeBytes(localbyte, localbyte.length);
            ByteSink localm = (ByteSink)localEntry.getValue();

            // Only getLength bytes are written, so any unused space at the end of the buffer is
            // never written.
            writeBytes(localm.getBuffer(), (int) localm.getLength());
        }
        localObject = t.iterator();

        while (localObject.hasNext()) {

            Map.Entry localEntry = (Map.Entry) localObject.next();

            String localString = (String) localEntry.getKey();
            byte[] localbyte = CharsetInfo.getInstance().getBytes(localString);

            writeBytes(localbyte, localbyte.length);
            // Recurses, so each sub-storage starts with its own class id.
            writeStorage((OleStorage)localEntry.getValue());
        }
    }

    public final void writeBytes(byte[] arr, int len) {
        ((DeflateCodec)cache).engine.getInput().write(arr, 0, len);
    }

    /**
     * Names that differ only in stripped characters compare equal, so "\tX" and "X" sort as one
     * key.
     */
    public static final class NameComparator implements Comparator {

        public NameComparator(byte ignored) {}

        @Override
        public final int compare(Object o1, Object o2) {

            String str1 = (String)o1;

            String str2 = (String)o2;

            return StringUtils.compareStrings(sanitizeName(str1), sanitizeName(str2));
        }
    }
}
