package app.render;

import java.util.LinkedHashMap;

/**
 * What a page exporter is told about the document before its pages: the built-in properties,
 * the custom properties it copies, the program that made it, the file it came from and the base
 * path its resources resolve against.
 */
public class DocumentInfo {
    public String title;
    public String subject;
    public String author;
    public String keywords;
    public String comments;
    public String lastSavedBy;
    public String revision;
    public String category;
    public String contentStatus;
    public DateTime createdTime;
    public DateTime lastSavedTime;
    public DateTime lastPrintedTime;
    public String generator;
    public String fileName;
    public String basePath;
    public final CustomProperties customProperties = new CustomProperties();

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /** Custom properties by name, in the order they were set; setting a name again replaces it. */
    public static final class CustomProperties {
        public final LinkedHashMap<String, Object> values = new LinkedHashMap<>();

        public void set(String name, Object value) {
            values.put(name, value);
        }
    }
}
