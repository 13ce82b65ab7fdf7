package app.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import java.io.ByteArrayOutputStream;

/**
 * Renders a metafile picture to a PNG image of a given size (DocxBodyReader renders vector images
 * this way at the size their header declares). An EMF is played record by record through
 * EmfRecordReader, which builds the page's drawing tree, and the tree is drawn with
 * CanvasRenderer; the picture's device bounds are scaled to the image. A WMF has no player in the
 * tree: it gives the empty image, and a warning goes to the session's sink.
 */
public final class MetafileRenderer {
    /** EMR_HEADER and EMR_EOF, the first and last EMF records. */
    private static final int EMR_HEADER = 1;
    private static final int EMR_EOF = 14;
    /** " EMF", the signature at offset 40 of an EMF header. */
    private static final int EMF_SIGNATURE = 0x464D4520;

    private MetafileRenderer() {
    }

    /**
     * size packs the image width (low 32 bits) and height as two floats, in pixels; a size under
     * one pixel becomes one.
     */
    public static byte[] render(InputSource stream, long size, SessionState session) {
        byte[] data = new ByteReader(stream).readToEnd();
        if (data.length < 48 || MathUtil.readIntLe(data, 0) != EMR_HEADER || MathUtil.readIntLe(data, 40) != EMF_SIGNATURE) {
            WarningSink sink = session != null && session.key != null && session.key.warnings != null ? session.key.warnings : Defaults.NO_OP;
            sink.report(1, 0, "Only EMF metafiles are rendered; the picture is left empty.");
            return ByteUtil.emptyImageBytes();
        }
        int width = Math.max(1, Math.round(Float.intBitsToFloat((int) size)));
        int height = Math.max(1, Math.round(Float.intBitsToFloat((int) (size >>> 32))));

        Document2 document = new Document2(data);
        EmfRecordReader reader = new EmfRecordReader(document, document.open(), false, session);
        try {
            EmfStreamReader in = reader.stream;
            long length = in.source.getLength();
            long position = 0;
            // Each record starts with its type and its size in bytes; the reader reads the body.
            while (position + 8 <= length) {
                in.source.setPosition(position);
                int type = in.readInt();
                int recordSize = in.readInt();
                if (type == EMR_EOF || recordSize < 8) {
                    break;
                }
                reader.dispatchRecord(type);
                position += recordSize;
            }
            Builder page = reader.renderer.context.document.root;

            // The header's device bounds (inclusive) are what the picture covers.
            int left = MathUtil.readIntLe(data, 8);
            int top = MathUtil.readIntLe(data, 12);
            int boundsWidth = Math.max(1, MathUtil.readIntLe(data, 16) - left + 1);
            int boundsHeight = Math.max(1, MathUtil.readIntLe(data, 20) - top + 1);

            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.scale(width / (float) boundsWidth, height / (float) boundsHeight);
            canvas.translate(-left, -top);
            // The page is in device pixels; CanvasRenderer scales its tree by 4/3 (points to
            // pixels), which this takes back.
            canvas.scale(0.75f, 0.75f);
            Context context = session == null ? null : session.key;
            CanvasRenderer renderer = context != null
                    ? new CanvasRenderer(context.warnings, context.config)
                    : new CanvasRenderer((android.content.Context) null);
            try {
                renderer.renderTree(page, canvas);
            } finally {
                renderer.close();
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            bitmap.recycle();
            return out.toByteArray();
        } finally {
            reader.dispose();
        }
    }
}
