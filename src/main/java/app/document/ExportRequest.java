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

    public ExportRequest(Document2 document, InputSource stream, String fileName, ProcessSettings saveOptions) {
        this.document = document;
        this.stream = stream;
        this.fileName = fileName;
        this.saveOptions = saveOptions;
    }
}
