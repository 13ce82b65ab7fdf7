package app.document;

/**
 * What ImageConverter needs to write the images of one markdown export (ImageRenderer.matchNode):
 * the base name the image files take and the format they are written in (a ByteUtil format
 * number; 0 keeps each picture's own format). The constructor also takes the export's label and
 * four values that its one caller passes as placeholders (null, "", "", false); nothing reads
 * them, so they are not kept.
 */
public final class ConverterOptions {
    public final String imageName;
    public final int imageFormat;

    public ConverterOptions(String imageName, Object unused, String label, String unusedText1, String unusedText2,
            boolean unusedFlag, int imageFormat) {
        this.imageName = imageName;
        this.imageFormat = imageFormat;
    }
}
