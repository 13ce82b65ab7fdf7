package app.document;

/**
 * The marker of an HTML list item whose list-style-image is one of the document's picture
 * bullets: the bullet's index in the list table (w:lvlPicBulletId, Style.index) and the room the
 * picture takes (its width plus 2, in points). It is made by the list, so never standalone.
 */
public final class PictureMarker extends ListMarker {
    /** The level text a picture bullet level keeps, shown when the picture is not. */
    private static final String BULLET_TEXT = "\uF0B7";

    public final int pictureIndex;
    public final int size;

    public PictureMarker(LevelRef level, int pictureIndex, int size) {
        super(level, BULLET_TEXT, false);
        this.pictureIndex = pictureIndex;
        this.size = size;
    }

    /** Formats the marker's level as a bullet that shows the picture bullet. */
    @Override
    public void attach(ListEntry entry) {
        Style format = entry.counters[level.index].format;
        format.setKind(23);
        format.trySetText(text);
        format.index = pictureIndex;
    }
}
