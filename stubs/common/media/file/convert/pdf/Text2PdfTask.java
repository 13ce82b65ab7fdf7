// Stand-in for the media library's text-to-PDF task (common.media.file.convert.pdf, not served):
// runs the converter off the main thread and reports to the listener on it.
package common.media.file.convert.pdf;

import com.valtaza.pdf.lib.model.IText2PdfListener;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class Text2PdfTask {
    private final Text2PdfConverter converter;
    private final Text2PdfOptions options;
    private final String fileExtension;
    private final IText2PdfListener listener;

    public Text2PdfTask(Text2PdfConverter converter, Text2PdfOptions options, String fileExtension,
                        IText2PdfListener listener) {
        this.converter = converter;
        this.options = options;
        this.fileExtension = fileExtension;
        this.listener = listener;
    }

    /**
     * Calls onStart, converts in the background, then calls onEnd on the main thread with the
     * PDF's path, or null when the conversion failed.
     */
    public void execute() {
        if (listener != null) {
            listener.onStart();
        }
        Observable.fromCallable(() -> converter.createPdfFromTextFile(options, fileExtension))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(path -> {
                    if (listener != null) {
                        listener.onEnd(path);
                    }
                }, error -> {
                    error.printStackTrace();
                    if (listener != null) {
                        listener.onEnd(null);
                    }
                });
    }
}
