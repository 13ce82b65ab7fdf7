// Stand-in for the media library's PDF-to-image task (common.media.file.convert.pdf, not served):
// draws each page of the PDF with PDFBox and saves it as a PNG file.
package common.media.file.convert.pdf;

import android.net.Uri;

import com.blankj.utilcode.util.Utils;
import com.valtaza.pdf.lib.model.IPdf2ImgListener;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.io.RandomAccessReadBuffer;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import common.device.app.data.StorageUtil;

public class Pdf2ImgTask {
    /** Resolution the pages are drawn at. */
    private static final float DPI = 150f;

    private final Uri uri;
    private final IPdf2ImgListener listener;

    public Pdf2ImgTask(Uri uri, IPdf2ImgListener listener) {
        this.uri = uri;
        this.listener = listener;
    }

    /**
     * Calls onStart, draws the pages in the background, then calls onEnd on the main thread with
     * the image paths, or null when the PDF could not be read.
     */
    public void execute() {
        if (listener != null) {
            listener.onStart();
        }
        Observable.fromCallable(this::convert)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(paths -> {
                    if (listener != null) {
                        listener.onEnd(paths);
                    }
                }, error -> {
                    error.printStackTrace();
                    if (listener != null) {
                        listener.onEnd(null);
                    }
                });
    }

    private List<String> convert() throws Exception {
        File folder = new File(StorageUtil.getRootPath() + "/work/img/" + System.currentTimeMillis());
        folder.mkdirs();
        List<String> paths = new ArrayList<>();
        try (InputStream in = Utils.getApp().getContentResolver().openInputStream(uri);
             PDDocument document = Loader.loadPDF(new RandomAccessReadBuffer(in))) {
            PDFRenderer renderer = new PDFRenderer(document);
            for (int i = 0; i < document.getNumberOfPages(); i++) {
                BufferedImage image = renderer.renderImageWithDPI(i, DPI);
                File out = new File(folder, "page_" + (i + 1) + ".png");
                ImageIO.write(image, "png", out);
                paths.add(out.getPath());
            }
        }
        return paths;
    }
}
