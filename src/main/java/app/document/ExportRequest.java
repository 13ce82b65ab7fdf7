package app.document;

import app.render.InputSource;

/**
 * One save of a document: what is saved, where the bytes go, the file name it is saved under and
 * the save options that chose the writer (Document2.saveInternal picks it by their format).
 */
public class ExportRequest {

    public Document2 document;

    /** Where the writer puts the bytes; Document2.save sets it to the opened file. */
    public InputSource stream;

    public String fileName;

    public ProcessSettings saveOptions;

    /** Id of the operation scope the save runs in, set when the options are flow-layout ones. */
    public int scopeId;

    /** Set by the operation scope the request enters when it updated fields or revisions. */
    public boolean hasFieldChanges;

    public boolean hasRevisionChanges;

    /** What the OOXML save found while it wrote: frames, foot/endnotes, marked paragraphs. */
    public boolean hasFrames;

    public boolean footnotesUsed;

    public boolean endnotesUsed;

    public boolean hasMarkedParagraphs;

    public ExportRequest(Document2 document, InputSource stream, String fileName, ProcessSettings saveOptions) {
        this.document = document;
        this.stream = stream;
        this.fileName = fileName;
        this.saveOptions = saveOptions;
    }

    /** The Word binary formats (10, 11), which Format10Writer writes. */
    public final boolean isBinaryFormat() {
        int format = saveOptions.getSaveFormat();
        return format == 10 || format == 11;
    }

    /** The Office Open XML formats (20-27), which DocxPackageWriter writes. */
    public final boolean isOoxml() {
        int format = saveOptions.getSaveFormat();
        return format >= 20 && format <= 27;
    }

    /** The OOXML formats that DocxPackageWriter zips into a package (20-23; 24-27 are flat). */
    public final boolean isOoxmlPackage() {
        int format = saveOptions.getSaveFormat();
        return format >= 20 && format <= 23;
    }
}
