package app.render;

import java.io.ByteArrayOutputStream;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.Deflater;

/**
 * Writes a font entry as a WOFF 1.0 font: the TrueType tables TrueTypeEncoder builds, each
 * compressed with zlib where that makes it smaller, behind the WOFF header and table directory.
 */
public class WoffEncoder implements FontEncoder {
    @Override
    public byte[] encode(FontEntry entry) {
        TreeMap<String, byte[]> tables = new TrueTypeEncoder().buildTables(entry);
        int count = tables.size();
        int sfntSize = 12 + 16 * count;
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        TrueTypeEncoder.Table directory = new TrueTypeEncoder.Table();
        int offset = 44 + 20 * count;
        for (Map.Entry<String, byte[]> e : tables.entrySet()) {
            byte[] table = e.getValue();
            byte[] stored = compress(table);
            if (stored.length >= table.length) {
                stored = table;
            }
            directory.tag(e.getKey()).u32(offset + data.size()).u32(stored.length).u32(table.length)
                    .u32(TrueTypeEncoder.tableChecksum(e.getKey(), table));
            data.write(stored, 0, stored.length);
            while (data.size() % 4 != 0) {
                data.write(0);
            }
            sfntSize += (table.length + 3) & ~3;
        }
        TrueTypeEncoder.Table woff = new TrueTypeEncoder.Table();
        woff.tag("wOFF").u32(0x00010000).u32(offset + data.size()).u16(count).u16(0).u32(sfntSize);
        woff.u16(1).u16(0).u32(0).u32(0).u32(0).u32(0).u32(0);
        woff.raw(directory.bytes()).raw(data.toByteArray());
        return woff.bytes();
    }

    private static byte[] compress(byte[] table) {
        Deflater deflater = new Deflater(Deflater.BEST_COMPRESSION);
        try {
            deflater.setInput(table);
            deflater.finish();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            while (!deflater.finished()) {
                int n = deflater.deflate(buffer);
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            deflater.end();
        }
    }

    @Override
    public String mimeSubtype() {
        return "font-woff";
    }

    @Override
    public String extension() {
        return "woff";
    }

    @Override
    public String formatName() {
        return "woff";
    }
}
