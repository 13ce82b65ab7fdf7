package app.document;

/**
 * What a picture's image data is (its blip): ContentCopier.shouldRemapFormatting reads the kind and,
 * when the copy goes into a header or footer (owner type 1 or 2) with skipLinkedPictures set, keeps
 * the formatting of every picture whose kind is not 1. Nothing in the tree creates one yet.
 */
public final class BlipInfo {
    public int kind;
}
