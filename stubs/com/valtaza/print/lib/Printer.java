// Stand-in for the print library's printer (com.valtaza.print.lib, not served): hands each job to
// Android's print service (PrintManager) and records it with PrintDbHelper.
package com.valtaza.print.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintManager;

import com.lowagie.text.Document;
import com.lowagie.text.Image;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfWriter;
import com.valtaza.print.lib.db.PrintDbHelper;
import com.valtaza.print.lib.db.PrintRecord;
import com.valtaza.print.lib.db.PrintType;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Printer {
    /** Margin around a printed picture, in points. */
    private static final float MARGIN = 18f;

    /** Prints a PDF document as it is. */
    public static void printDoc(Context context, String jobName, Uri uri) {
        print(context, jobName, uri, PrintType.PDF);
    }

    /** Prints a picture, fitted to the page and centred on it. */
    public static void printBitmap(Context context, String jobName, Uri uri) {
        print(context, jobName, uri, PrintType.IMAGE);
    }

    /** Prints a picture held in memory, fitted to the page and centred on it. */
    public static void printBitmap(Context context, String jobName, Bitmap bitmap) {
        PrintManager printManager = (PrintManager) context.getSystemService(Context.PRINT_SERVICE);
        printManager.print(jobName, new PrintAdapter(context.getApplicationContext(), jobName, null, bitmap,
                PrintType.IMAGE), null);
        PrintDbHelper.insert(new PrintRecord(jobName, null, PrintType.IMAGE, System.currentTimeMillis()));
    }

    private static void print(Context context, String jobName, Uri uri, PrintType type) {
        PrintManager printManager = (PrintManager) context.getSystemService(Context.PRINT_SERVICE);
        printManager.print(jobName, new PrintAdapter(context.getApplicationContext(), jobName, uri, null, type), null);
        PrintDbHelper.insert(new PrintRecord(jobName, uri.toString(), type, System.currentTimeMillis()));
    }

    /** Writes the document (a PDF as it is, or a picture on a page) for the print service. */
    private static class PrintAdapter extends PrintDocumentAdapter {
        private final Context context;
        private final String jobName;
        /** The document or picture to print, or null when the picture is the bitmap. */
        private final Uri uri;
        private final Bitmap bitmap;
        private final PrintType type;
        private PrintAttributes attributes;

        PrintAdapter(Context context, String jobName, Uri uri, Bitmap bitmap, PrintType type) {
            this.context = context;
            this.jobName = jobName;
            this.uri = uri;
            this.bitmap = bitmap;
            this.type = type;
        }

        @Override
        public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes,
                             CancellationSignal cancellationSignal, LayoutResultCallback callback, Bundle extras) {
            if (cancellationSignal != null && cancellationSignal.isCanceled()) {
                callback.onLayoutCancelled();
                return;
            }
            attributes = newAttributes;
            PrintDocumentInfo info = new PrintDocumentInfo.Builder(jobName)
                    .setContentType(type == PrintType.PDF ? PrintDocumentInfo.CONTENT_TYPE_DOCUMENT
                            : PrintDocumentInfo.CONTENT_TYPE_PHOTO)
                    .setPageCount(type == PrintType.PDF ? PrintDocumentInfo.PAGE_COUNT_UNKNOWN : 1)
                    .build();
            callback.onLayoutFinished(info, !newAttributes.equals(oldAttributes));
        }

        @Override
        public void onWrite(PageRange[] pages, ParcelFileDescriptor destination,
                            CancellationSignal cancellationSignal, WriteResultCallback callback) {
            if (cancellationSignal != null && cancellationSignal.isCanceled()) {
                callback.onWriteCancelled();
                return;
            }
            // The print service owns the descriptor and closes it: the stream is only flushed.
            try {
                OutputStream out = new FileOutputStream(destination.getFileDescriptor());
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                if (bitmap != null) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
                    writeImagePdf(bytes.toByteArray(), out);
                } else {
                    try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                        if (type == PrintType.PDF) {
                            copy(in, out);
                        } else {
                            copy(in, bytes);
                            writeImagePdf(bytes.toByteArray(), out);
                        }
                    }
                }
                out.flush();
                callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
            } catch (Exception e) {
                callback.onWriteFailed(e.getMessage());
            }
        }

        private void writeImagePdf(byte[] imageBytes, OutputStream out) throws Exception {
            Rectangle pageSize = pageSize();
            Document document = new Document(pageSize, MARGIN, MARGIN, MARGIN, MARGIN);
            PdfWriter writer = PdfWriter.getInstance(document, out);
            writer.setCloseStream(false);
            document.open();
            Image image = Image.getInstance(imageBytes);
            image.scaleToFit(pageSize.getWidth() - 2 * MARGIN, pageSize.getHeight() - 2 * MARGIN);
            image.setAbsolutePosition((pageSize.getWidth() - image.getScaledWidth()) / 2,
                    (pageSize.getHeight() - image.getScaledHeight()) / 2);
            document.add(image);
            document.close();
        }

        /** The chosen paper in points (1/72 inch); A4 when the print service named none. */
        private Rectangle pageSize() {
            if (attributes != null && attributes.getMediaSize() != null) {
                PrintAttributes.MediaSize size = attributes.getMediaSize();
                return new Rectangle(size.getWidthMils() * 72f / 1000f, size.getHeightMils() * 72f / 1000f);
            }
            return new Rectangle(595f, 842f);
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }
}
