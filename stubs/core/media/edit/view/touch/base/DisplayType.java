// Stand-in for the image editing library's display type (core.media.edit, not served).
package core.media.edit.view.touch.base;

public enum DisplayType {
    /** The whole image shown as large as fits the view, centred. */
    FIT_TO_SCREEN
}
