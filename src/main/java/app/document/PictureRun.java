package app.document;

/**
 * The line item of an inline picture, the content of an inline node's edge (kind 32): picture is
 * the document node it shows, or null when it shows none. ContentResolver walks edges for it.
 */
public class PictureRun extends BoxItem2 {
    public Paragraph picture;
}
