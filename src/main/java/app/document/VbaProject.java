/*
 * Holds one VBA module read from an OLE compound storage. read takes the module's name, stream
 * name, doc string and offsets from a record reader, decompresses the source from the named stream
 * in the VBA storage, works out the module kind from the PROJECT stream text, and attaches the
 * module's own storage. Any failure while reading gives null. copyModule clones the module,
 * detaches its project and deep-copies the storage by serializing it to a buffer and reading it
 * back.
 */
package app.document;

import app.render.ByteSink;
import app.render.CharsetInfo;
import app.render.CompoundFile;
import app.render.OleStorage;
import app.render.StringUtils;

public class VbaProject implements Cloneable {
    public OleStorage storage;
    public String moduleName;
    public String docString;
    public int moduleOffset;
    public String sourceCode;
    public int moduleKind;
    public VbaProject2 project;

    public static VbaProject read(RecordReader2 input, OleStorage storage) {
        VbaProject module = new VbaProject();
        try {
            module.moduleName = input.readUnicodeRecord(0x47);
            VbaProject2 project = module.project;
            if (project != null) {
                project.collectEntryPoints();
            }
            String streamName = input.readUnicodeRecord(0x32);
            module.docString = input.readUnicodeRecord(0x48);
            // The first integer is the offset of the compressed source within the module stream;
            // the second is kept as moduleOffset.
            int codeOffset = input.readIntRecord();
            module.moduleOffset = input.readIntRecord();
            input.skip();
            short token = 0;
            // Skips tokens up to and including one equal to 0x2b. An exception from the reader
            // ends read with null.
            while (true) {
                token = input.readShort();
                input.advance();
                if (token == 0x2b) {
                    break;
                }
            }
            ByteSink stream = storage.getStorage("VBA").getStream(streamName);
            CharsetInfo charset = input.charset;
            // The source is decompressed from codeOffset into an empty sink and decoded with the
            // reader's charset.
            stream.seek(codeOffset);
            ByteSink sourceSink = new ByteSink(0);
            VbaCompression.decompress(stream, sourceSink);
            module.sourceCode = charset.decode(sourceSink.toBytes());
            module.parseKind(storage.getStream("PROJECT"), input.charset);
            module.storage = storage.getStorage(module.moduleName);
            return module;
        } catch (Exception unused) {
            return null;
        }
    }

    public VbaProject copyModule() {
        try {
            VbaProject out = (VbaProject) clone();
            // The clone is detached from its project.
            out.project = null;
            if (storage != null) {
                try {
                    CompoundFile copier = new CompoundFile(storage);
                    ByteSink buffer = new ByteSink(0);
                    copier.writeTo(buffer);
                    buffer.seek(0L);
                    // The copy is read back from the serialized bytes, so it shares nothing with
                    // the original storage. If this step throws, the clone keeps the original
                    // storage reference.
                    out.storage = new CompoundFile(buffer).getRoot();
                } catch (Exception unused) {
                }
            }
            return out;
        } catch (CloneNotSupportedException ex) {
            throw new IllegalStateException(ex);
        }
    }

    /**
     * Searches the decoded text for "Kind=moduleName" for each of the four kinds. A hit counts
     * only when it ends the text or is followed by CR, LF or '/', so "Module=Foo" does not match
     * "Module=Foobar". Kinds are tried in order and a later hit overwrites an earlier one; with no
     * hit, moduleKind keeps its value.
     */
    public final void parseKind(ByteSink stream, CharsetInfo charset) {
        String text = charset.decode(stream.toBytes());
        int[] types = {0, 1, 2, 3};
        for (int i = 0; i < 4; i++) {
            String needle = StringUtils.concat(kindName(types[i]), "=", moduleName);
            int idx = StringUtils.indexOf(text, needle, 0, 5);
            while (idx >= 0 && !endsName(text, idx + needle.length())) {
                idx = StringUtils.indexOf(text, needle, idx + 1, 5);
            }
            if (idx >= 0) {
                moduleKind = types[i];
            }
        }
    }

    public VbaProject() {
    }

    private static boolean endsName(String text, int end) {
        if (end >= text.length()) {
            return true;
        }
        char c = text.charAt(end);
        return c == '\r' || c == '\n' || c == '/';
    }

    /**
     * Starts a named module of kind 1, which kindName maps to "Module".
     */
    public VbaProject(String moduleName) {
        this.moduleName = moduleName;
        this.docString = "";
        this.moduleKind = 1;
    }

    /**
     * Maps kinds 0 to 3 to the labels parseKind looks for; any other value throws.
     */
    public static String kindName(int kind) {
        switch (kind) {
            case 0:
                return "Document";
            case 1:
                return "Module";
            case 2:
                return "Class";
            case 3:
                return "BaseClass";
            default:
                throw new IllegalArgumentException("Unknown module type");
        }
    }
}
