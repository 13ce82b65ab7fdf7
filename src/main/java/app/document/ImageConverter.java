package app.document;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import app.render.ByteUtil;
import app.render.MimeTypes;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes the pictures of a markdown export to image files (ImageRenderer.matchNode): a picture
 * shape's own image bytes go to a file beside the export (PageSettings.basePath), re-encoded when
 * the options ask for PNG or JPEG and the picture is another raster format. Each call takes the
 * next file name: the options' image name, then "_" and a count from 1, then the format's
 * extension (the numbering is the project's own choice). A node with no image bytes of its own
 * (a drawn shape, a chart) has nothing to write and gives null.
 */
public final class ImageConverter {
    public final ConverterOptions options;
    /** The files written so far; the next file takes this count plus one. */
    public int imageCount;

    /** The second argument (false at the one caller) is not shown to change anything and is not kept. */
    public ImageConverter(ConverterOptions options, boolean unusedFlag) {
        this.options = options;
    }

    /** The written file's name (relative to basePath) as the result's url; null when nothing is written. */
    public final ConversionResult convert(RenderContext node, PageSettings settings) {
        if (!(node instanceof ShapeNode)) {
            return null;
        }
        TextDetails details = ((ShapeNode) node).getTextDetails();
        byte[] data = details == null ? null : details.getImageBytes();
        if (data == null || data.length == 0) {
            return null;
        }
        int format = ByteUtil.detectFormat(data);
        int wanted = this.options.imageFormat;
        if ((wanted == ByteUtil.PNG || wanted == ByteUtil.JPEG) && wanted != format) {
            byte[] converted = reencode(data, wanted);
            // A picture Android cannot decode (a metafile, for one) is written as it is.
            if (converted != null) {
                data = converted;
                format = wanted;
            }
        }
        String fileName = (this.options.imageName == null ? "" : this.options.imageName) + "_" + (this.imageCount + 1)
                + "." + MimeTypes.extensionOf(format);
        File file = settings.basePath == null || settings.basePath.isEmpty() ? new File(fileName) : new File(settings.basePath, fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        } catch (IOException e) {
            return null;
        }
        this.imageCount++;
        return new ConversionResult(fileName);
    }

    private static byte[] reencode(byte[] data, int format) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG quality 90 is the project's own choice.
        boolean ok = format == ByteUtil.PNG ? bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
                : bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return ok ? out.toByteArray() : null;
    }
}
