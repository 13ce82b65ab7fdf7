// Stand-in for the media picker's media kinds (com.media.picker, not served).
package com.media.picker.model.type;

public enum MediaType {
    /** Pictures: MediaStore's images table. */
    PHOTO
}
