// Stand-in for the media library's image-to-PDF task (common.media.file.convert.pdf, not served):
// writes the images to a PDF with OpenPDF, one image a page, the page the size of the image.
package common.media.file.convert.pdf;

import android.net.Uri;

import com.blankj.utilcode.util.Utils;
import com.lowagie.text.Document;
import com.lowagie.text.Image;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfWriter;
import com.valtaza.pdf.lib.model.IPdfCreateListener;
import com.valtaza.pdf.lib.model.Img2PdfOptions;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class Img2PdfTask {
    private final Img2PdfOptions options;
    private final String folderPath;
    private final IPdfCreateListener listener;

    public Img2PdfTask(Img2PdfOptions options, String folderPath, IPdfCreateListener listener) {
        this.options = options;
        this.folderPath = folderPath;
        this.listener = listener;
    }

    /**
     * Calls onStart, writes the file in the background, then calls onEnd on the main thread.
     */
    public void execute() {
        if (listener != null) {
            listener.onStart();
        }
        // A failed write gives an empty path, so onEnd runs once either way.
        Observable.fromCallable(() -> {
                    try {
                        return createPdf();
                    } catch (Exception e) {
                        e.printStackTrace();
                        return "";
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(path -> {
                    if (listener != null) {
                        listener.onEnd(!path.isEmpty(), path.isEmpty() ? null : path);
                    }
                });
    }

    private String createPdf() throws Exception {
        File folder = new File(folderPath);
        folder.mkdirs();
        File out = new File(folder, options.getOutFileName() + ".pdf");
        Document document = new Document();
        document.setMargins(0, 0, 0, 0);
        try (OutputStream os = new FileOutputStream(out)) {
            PdfWriter.getInstance(document, os);
            for (String image : options.getImagesUri()) {
                Image pdfImage = Image.getInstance(readBytes(image));
                // The next page takes the size set before it is opened.
                document.setPageSize(new Rectangle(pdfImage.getScaledWidth(), pdfImage.getScaledHeight()));
                if (document.isOpen()) {
                    document.newPage();
                } else {
                    document.open();
                }
                pdfImage.setAbsolutePosition(0, 0);
                document.add(pdfImage);
            }
            document.close();
        }
        return out.getAbsolutePath();
    }

    /** Reads an image given by file path or by content/file uri. */
    private static byte[] readBytes(String image) throws Exception {
        Uri uri = Uri.parse(image);
        try (InputStream in = uri.getScheme() == null ? new FileInputStream(image)
                : Utils.getApp().getContentResolver().openInputStream(uri)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, read);
            }
            return bytes.toByteArray();
        }
    }
}
