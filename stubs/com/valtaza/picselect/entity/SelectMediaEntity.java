// Stand-in for the picture selector's media entry (com.valtaza.picselect, not served): one file
// found by the media picker.
package com.valtaza.picselect.entity;

public class SelectMediaEntity {

    private final String path;
    private final String mediaName;

    public SelectMediaEntity(String path, String mediaName) {
        this.path = path;
        this.mediaName = mediaName;
    }

    /** The file's path on the device. */
    public String getPath() {
        return path;
    }

    /** The file's display name. */
    public String getMediaName() {
        return mediaName;
    }
}
