// Stand-in for the app framework's media entry: one row of the device's MediaStore.
package stark.common.basic.media;

public class MediaInfo {
    private final String uri;
    private final String name;
    private final long size;
    private final long dateModified;

    public MediaInfo(String uri, String name, long size, long dateModified) {
        this.uri = uri;
        this.name = name;
        this.size = size;
        this.dateModified = dateModified;
    }

    /** Content URI of the entry, as a string. */
    public String getUri() {
        return uri;
    }

    public String getName() {
        return name;
    }

    /** Size in bytes. */
    public long getSize() {
        return size;
    }

    /** Last change, in epoch milliseconds. */
    public long getDateModified() {
        return dateModified;
    }
}
