/*
 * Reads and writes a VBA project kept in OLE compound storage. The storage constructor
 * decompresses the VBA/dir stream, reads its records in a fixed order into fields, references and
 * modules, and then takes quoted values from the PROJECT stream; the no-argument constructor
 * builds a one-module project instead. buildVbaStorage writes the same records back in the same
 * order, rebuilds the PROJECT text, compresses each module's source into its own stream and caches
 * the result in vbaStorage. collectEntryPoints clears that cache and records each Sub declared
 * with empty parentheses.
 */
package app.document;

import app.render.MathUtil;
import app.render.Regex;
import app.render.Result;
import app.render.StringUtil;
import app.render.StringUtils;
import java.util.ArrayList;
import java.util.Iterator;

public class VbaProject2 implements Cloneable {

    public String description;

    public int systemKind;

    public int lcid;

    public int lcidInvoke;

    /**
     * Chooses the charset for decoding strings when reading, and encodes the PROJECT text and
     * module sources when writing.
     */
    public short codePage;

    public String projectName;

    public String helpFile;

    public String helpFile2;

    public int helpContext;

    public String constants;

    public int versionNumber;

    public short cookie;

    /**
     * Created lazily by modules(); copy requires it to already exist.
     */
    public ModuleList modules;

    public TabList references;

    public String projectId;

    /**
     * Together with dpbSection and gcSection, holds a quoted PROJECT value that buildVbaStorage
     * writes back unchanged.
     */
    public String cmgSection;

    public String dpbSection;

    public String gcSection;

    public ArrayList<String> entryPoints;

    /**
     * When set, buildVbaStorage returns it as is; collectEntryPoints clears it to force a rebuild.
     */
    public app.render.OleStorage vbaStorage;

    /**
     * Set only by the storage constructor; readProjectProperties depends on its charset.
     */
    public RecordReader2 reader;

    public byte[] cachedBytes;

    /**
     * Example: in ID="{ABC}", key ID is found at 0 and the quote at 3 gives start 4. The closing
     * quote at 9 gives end 9, so the result is {ABC}. A missing key or a missing closing quote
     * returns an empty string.
     */
    public static String extractProperty(String text, String key) {
        int keyIndex = StringUtils.indexOf(text, StringUtils.concat(key, "=\""), 5);
        if (keyIndex == -1) {
            return "";
        }
        int start = text.indexOf(34, keyIndex) + 1;
        int end = text.indexOf(34, start);
        return (start <= 0 || end <= 0) ? "" : text.substring(start, start + end - start);
    }

    /**
     * Fields are read in the order their records appear in the dir stream, so the reads cannot be
     * reordered. Any exception is swallowed: fields read up to that point keep their values and
     * the rest stay at their defaults.
     */
    public VbaProject2(app.render.OleStorage storage) {
        super();
        this.vbaStorage = storage;
        try {
            app.render.ByteSink dirStream = storage.getStorage("VBA").getStream("dir");
            app.render.ByteSink dirData = new app.render.ByteSink(0);
            VbaCompression.decompress(dirStream, dirData);
            dirData.setPosition(0L);
            this.reader = new RecordReader2(new app.render.ByteReader(dirData));
            this.systemKind = this.reader.readIntRecord();
            this.lcid = this.reader.readIntRecord();
            this.lcidInvoke = this.reader.readIntRecord();
            this.codePage = this.reader.readShortRecord();
            // Set right after the code page is read, so the string records that follow are decoded
            // with it.
            this.reader.charset = app.render.CodePages.forCodePage(this.codePage);
            this.projectName = this.reader.readStringRecord();
            this.description = this.reader.readUnicodeRecord(64);
            this.helpFile = this.reader.readStringRecord();
            this.reader.readRecordId();
            this.helpFile2 = this.reader.readStringRecord();
            this.helpContext = this.reader.readIntRecord();
            this.reader.readIntRecord();
            RecordReader2 recordReader = this.reader;
            // These go straight to the input without the record helpers: a short and an int are
            // skipped, and the next int becomes the version number.
            recordReader.input.readShort();
            recordReader.input.readInt();
            this.versionNumber = this.reader.input.readInt();
            this.cookie = this.reader.readShort();
            // The constants record is optional and is read only when id 12 appears.
            if (this.reader.readRecordId() == 12) {
                this.constants = this.reader.readUnicodeRecord(60);
            }
            // References are read until record id 15, which buildVbaStorage writes directly after
            // the references.
            while (this.reader.readRecordId() != 15) {
                TabList referenceList = this.references();
                VbaReference reference = VbaReference.read(this.reader);
                MathUtil.addItem(referenceList.items, reference);
            }
            // Eight bytes after the module count are skipped, and modules that read back null are
            // left out.
            short moduleCount = this.reader.readShortRecord();
            this.reader.input.skip(8);
            int index = 0;
            while (index < moduleCount) {
                VbaProject module = VbaProject.read(this.reader, storage);
                if (module != null) {
                    this.modules().addModule(module);
                }
                index += 1;
            }
            this.readProjectProperties();
        } catch (Exception ignored) {
            // ignored
        }
    }

    /**
     * Builds a minimal project with no storage and one module named ThisDocument of kind 0, then
     * has the module list's project table collect entry points.
     */
    public VbaProject2() {
        super();
        this.projectName = "Project";
        this.systemKind = 1;
        this.codePage = 1251;
        this.lcid = 0x409;
        this.lcidInvoke = 0x409;
        this.versionNumber = 1;
        this.cookie = 1;
        this.description = "";
        this.vbaStorage = null;
        VbaProject module = new VbaProject("ThisDocument");
        module.moduleKind = 0;
        ModuleList moduleList = this.modules();
        moduleList.addModule(module);
        moduleList.projectTable.collectEntryPoints();
    }

    /**
     * Null or empty values write nothing. Example: key Name with value Project, quoted, gives
     * Name="Project" followed by CRLF; unquoted it gives Name=Project.
     */
    public static void appendKeyValue(StringBuilder builder, String key, String value,
            boolean quoted) {
        if (!StringUtil.hasText(value)) {
            return;
        }
        builder.append(key);
        builder.append('=');
        if (quoted) {
            builder.append('\"');
        }
        if (value != null) {
            builder.append(value);
        }
        if (quoted) {
            builder.append('\"');
        }
        builder.append("\r\n");
    }

    public final void addEntryPoint(String entryPoint) {
        if (this.entryPoints == null) {
            this.entryPoints = new ArrayList<>();
        }
        this.entryPoints.add(entryPoint);
    }

    /**
     * After a shallow clone, the copy gets its own module, reference and entry-point lists, filled
     * from copyModule and copy. Other references such as vbaStorage and reader stay shared with
     * this project. Throws NullPointerException if modules was never created.
     */
    public VbaProject2 copy() {
        VbaProject2 copy;
        try {
            copy = (VbaProject2) this.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
        ModuleList moduleList = this.modules;
        if (moduleList == null) {
            throw new NullPointerException();
        }
        ModuleList copiedModules = new ModuleList(copy);
        Iterator moduleIterator = moduleList.items.iterator();
        while (moduleIterator.hasNext()) {
            copiedModules.addModule(((VbaProject) moduleIterator.next()).copyModule());
        }
        copy.modules = copiedModules;
        TabList referenceList = this.references();
        TabList copiedReferences = new TabList(copy);
        Iterator referenceIterator = referenceList.items.iterator();
        while (referenceIterator.hasNext()) {
            VbaReference copiedReference = ((VbaReference) referenceIterator.next()).copy();
            MathUtil.addItem(copiedReferences.items, copiedReference);
        }
        copy.references = copiedReferences;
        if (this.entryPoints != null) {
            copy.entryPoints = new ArrayList<>();
            Iterator entryIterator = this.entryPoints.iterator();
            while (entryIterator.hasNext()) {
                copy.addEntryPoint(((String) entryIterator.next()));
            }
        }
        return copy;
    }

    /**
     * Relies on the reader's charset, so it works only after the storage constructor has set up
     * the reader. Each value is empty when its key is absent.
     */
    public final void readProjectProperties() {
        app.render.ByteSink projectStream = this.vbaStorage.getStream("PROJECT");
        String text = this.reader.charset.decode(projectStream.toByteArray());
        this.projectId = VbaProject2.extractProperty(text, "ID");
        this.cmgSection = VbaProject2.extractProperty(text, "CMG");
        this.dpbSection = VbaProject2.extractProperty(text, "DPB");
        this.gcSection = VbaProject2.extractProperty(text, "GC");
    }

    /**
     * Returns the cached storage when present. Otherwise it creates a root with a VBA sub-storage
     * and fills the PROJECT, dir and _VBA_PROJECT streams, plus one stream per module.
     */
    public final app.render.OleStorage buildVbaStorage() {
        if (this.vbaStorage != null) {
            return this.vbaStorage;
        }
        this.vbaStorage = new app.render.OleStorage();
        this.vbaStorage.addStorage("VBA");
        app.render.OleStorage root = this.vbaStorage;
        StringBuilder properties = new StringBuilder();
        // The PROJECT lines are ID, one kind=name line per module, then Name, VersionCompatible32,
        // CMG, DPB and GC. Empty values are skipped, and the text is encoded with the project's
        // code page.
        VbaProject2.appendKeyValue(properties, "ID", this.projectId, true);
        Iterator moduleIterator = this.modules().iterator();
        while (moduleIterator.hasNext()) {
            VbaProject module = ((VbaProject) moduleIterator.next());
            VbaProject2.appendKeyValue(properties, VbaProject.kindName(module.moduleKind), module.moduleName, false);
        }
        VbaProject2.appendKeyValue(properties, "Name", this.projectName, true);
        VbaProject2.appendKeyValue(properties, "VersionCompatible32", "393222000", true);
        VbaProject2.appendKeyValue(properties, "CMG", this.cmgSection, true);
        VbaProject2.appendKeyValue(properties, "DPB", this.dpbSection, true);
        VbaProject2.appendKeyValue(properties, "GC", this.gcSection, true);
        byte[] projectBytes = app.render.CodePages.forCodePage(this.codePage).getBytes(properties.toString());
        root.putStream("PROJECT", projectBytes);
        app.render.OleStorage vbaFolder = this.vbaStorage.getStorage("VBA");
        app.render.ByteSink dirStream = new app.render.ByteSink(0);
        app.render.ByteSink dirData = new app.render.ByteSink(0);
        RecordWriter2 writer = new RecordWriter2(new app.render.CanvasWrapper(dirData), app.render.CodePages
                .forCodePage(this.codePage));
        // The records follow the order in which the storage constructor reads them. Some, such as
        // the code page with size 2, are written by hand as id, size and value.
        writer.writeIntRecord((short) 1, this.systemKind);
        writer.writeIntRecord((short) 2, this.lcid);
        writer.writeIntRecord((short) 20, this.lcidInvoke);
        short codePage = this.codePage;
        writer.output.writeShort((short) 3);
        writer.output.writeInt(2);
        writer.output.writeShort(codePage);
        writer.writeStringRecord((short) 4, this.projectName);
        writer.writeStringRecord((short) 5, this.description);
        // The description, the constants and each module's names are written twice: once as a
        // string record and once as an encoded record.
        writer.writeEncodedRecord((short) 64, TextEncodings.select(true), this.description);
        writer.writeStringRecord((short) 6, this.helpFile);
        writer.writeStringRecord((short) 61, this.helpFile2);
        writer.writeIntRecord((short) 7, this.helpContext);
        writer.writeIntRecord((short) 8, 0);
        writer.output.writeShort((short) 9);
        writer.output.writeInt(4);
        int versionNumber = this.versionNumber;
        writer.output.writeInt(versionNumber);
        short cookie = this.cookie;
        writer.output.writeShort(cookie);
        writer.writeStringRecord((short) 12, this.constants);
        writer.writeEncodedRecord((short) 60, TextEncodings.select(true), this.constants);
        Iterator referenceIterator = this.references().iterator();
        while (referenceIterator.hasNext()) {
            ((VbaReference) referenceIterator.next()).writeBody(writer);
        }
        // Record 15 comes directly after the references, which is where the constructor stops
        // reading references.
        short moduleCount = ((short) this.modules().items.size());
        writer.output.writeShort((short) 15);
        writer.output.writeInt(2);
        writer.output.writeShort(moduleCount);
        writer.output.writeShort((short) 19);
        writer.output.writeInt(2);
        writer.output.writeShort((short) -1);
        Iterator recordIterator = this.modules().iterator();
        while (recordIterator.hasNext()) {
            VbaProject module = ((VbaProject) recordIterator.next());
            writer.writeStringRecord((short) 25, module.moduleName);
            writer.writeEncodedRecord((short) 71, TextEncodings.select(true), module.moduleName);
            writer.writeStringRecord((short) 26, module.moduleName);
            writer.writeEncodedRecord((short) 50, TextEncodings.select(true), module.moduleName);
            writer.writeStringRecord((short) 28, module.docString);
            writer.writeEncodedRecord((short) 72, TextEncodings.select(true),
                    module.docString);
            writer.writeIntRecord((short) 49, 0);
            writer.writeIntRecord((short) 30, module.moduleOffset);
            writer.output.writeShort((short) 44);
            writer.output.writeInt(2);
            writer.output.writeShort((short) -1);
            short typeId = (short) (module.moduleKind == 1 ? 33 : 34);
            writer.output.writeShort(typeId);
            writer.output.writeInt(0);
            writer.output.writeShort((short) 43);
            writer.output.writeInt(0);
        }
        // Record 16 with size 0 closes the dir data, which is then compressed from its start into
        // the dir stream.
        writer.output.writeShort((short) 16);
        writer.output.writeInt(0);
        dirData.setPosition(0L);
        VbaCompression.compress(dirData, dirStream);
        dirStream.setPosition(0L);
        vbaFolder.putStream("dir", dirStream.toBytes());
        app.render.ByteSink projectHeader = new app.render.ByteSink(0);
        projectHeader.writeByte(((byte) -52));
        projectHeader.writeByte(((byte) 0x61));
        projectHeader.writeByte(((byte) -1));
        projectHeader.writeByte(((byte) -1));
        projectHeader.writeByte(((byte) 0));
        projectHeader.writeByte(((byte) 0));
        projectHeader.writeByte(((byte) 0));
        vbaFolder.putStream("_VBA_PROJECT", projectHeader.toBytes());
        Iterator streamIterator = this.modules().iterator();
        while (streamIterator.hasNext()) {
            VbaProject module = ((VbaProject) streamIterator.next());
            // A module that has its own storage has it placed in the root storage under the module
            // name.
            if (module.storage != null) {
                this.vbaStorage.storages.put(module.moduleName, module.storage);
            }
            app.render.ByteSink moduleStream = new app.render.ByteSink(0);
            // A module without source gets an empty compressed stream; otherwise its source is
            // encoded with the project code page before compression.
            app.render.ByteSink source = !StringUtil.hasText(module.sourceCode) ? new app.render.ByteSink(0) :
                    new app.render.ByteSink(app.render.CodePages.forCodePage(this.codePage).getBytes(module.sourceCode),
                            true);
            VbaCompression.compress(source, moduleStream);
            vbaFolder.putStream(module.moduleName, moduleStream.toBytes());
        }
        return this.vbaStorage;
    }

    /**
     * Creates the module list, owned by this project, on first use.
     */
    public ModuleList modules() {
        if (this.modules == null) {
            this.modules = new ModuleList(this);
        }
        return this.modules;
    }

    public TabList references() {
        if (this.references == null) {
            this.references = new TabList(this);
        }
        return this.references;
    }

    /**
     * Clearing the cached storage and bytes makes the next buildVbaStorage rebuild from scratch.
     * Each module source is then rescanned line by line after splitting on CRLF.
     */
    public final void collectEntryPoints() {
        this.vbaStorage = null;
        this.cachedBytes = null;
        if (this.entryPoints != null) {
            this.entryPoints.clear();
        }
        Iterator moduleIterator = this.modules().iterator();
        while (moduleIterator.hasNext()) {
            VbaProject module = ((VbaProject) moduleIterator.next());
            if (StringUtils.isNullOrEmpty(module.sourceCode)) {
                continue;
            }
            String[] lines = StringUtils.split(module.sourceCode, new String[] { "\r\n"}, 2);
            int index = 0;
            while (index < lines.length) {
                // Only a name followed directly by empty parentheses matches, so a Sub with
                // parameters is not recorded. Example: project Project, module Module1 and the
                // line Sub Run() add Project.Module1.Run.
                Regex subPattern = new Regex(
                        "Sub\\s*([a-z, A-Z, 0-9]*)\\(\\)", 32);
                Result match = subPattern.match(lines[index]);
                if (!StringUtils.isNullOrEmpty(match.getValue())) {
                    String entryPoint = StringUtils.format("{0}.{1}.{2}", this.projectName, module.moduleName,
                            match.groups().get(1).value);
                    this.addEntryPoint(entryPoint);
                }
                index += 1;
            }
        }
    }
}
