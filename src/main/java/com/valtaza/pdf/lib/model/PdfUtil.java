/*
 * Exposes PDF conversions as static entry points. The doc, image and PDF-to-image overloads fill
 * in defaults and hand off to task objects started with execute, and results come back only
 * through the listener passed in. createPdf renders one text paragraph into an A4 PDF with iText.
 * It runs createInBackground inside an RxUtil callback and reports the file path, or null on
 * failure, through IRetCallback.
 */
package com.valtaza.pdf.lib.model;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;

import androidx.annotation.Keep;

import app.document.BitmapUtil;
import common.device.app.data.StorageUtil;
import common.media.file.convert.pdf.Img2PdfTask;
import common.media.file.convert.pdf.Pdf2ImgTask;
import common.media.file.convert.pdf.Text2PdfConverter;
import common.media.file.convert.pdf.Text2PdfOptions;
import common.media.file.convert.pdf.Text2PdfTask;

import com.itextpdf.kernel.colors.DeviceRgb;
import com.itextpdf.kernel.font.PdfFont;
import com.itextpdf.kernel.font.PdfFontFactory;
import com.itextpdf.kernel.geom.PageSize;
import com.itextpdf.kernel.pdf.PdfDocument;
import com.itextpdf.kernel.pdf.PdfWriter;
import com.itextpdf.layout.Document;
import com.itextpdf.layout.element.Paragraph;
import com.itextpdf.layout.element.Text;
import com.itextpdf.text.Font;

import io.reactivex.rxjava3.core.ObservableEmitter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import stark.common.basic.inf.IRetCallback;
import stark.common.basic.utils.RxUtil;
import stark.common.basic.utils.WorkPathUtil;

@Keep
public class PdfUtil {

    /**
     * Default point size used when createPdf is called without a size.
     */
    public static final float DEF_FONT_SIZE = 20;
    /**
     * Opaque black as an ARGB int; createInBackground keeps only its red, green and blue parts.
     */
    public static final int DEF_FONT_COLOR = Color.parseColor("#000000");

    /**
     * doc转pdf.
     */
    public static void doc2Pdf(Uri uri, IText2PdfListener listener) {
        // A null output name is passed to Text2PdfOptions unchanged.
        doc2Pdf(uri, null, listener);
    }

    /**
     * doc转pdf.
     */
    public static void doc2Pdf(Uri uri, String outputName, IText2PdfListener listener) {
        // valueOf looks up the enum constant by exact name and throws IllegalArgumentException if
        // none matches.
        Font.FontFamily fontFamily = Font.FontFamily.valueOf("TIMES_ROMAN");
        Text2PdfOptions options = new Text2PdfOptions(outputName,
                "A4", false, null, uri,
                11, fontFamily, PdfConst.DEF_FONT_COLOR, -1);
        doc2Pdf(options, listener);
    }

    /**
     * 文档转Pdf文件.
     */
    public static void doc2Pdf(Text2PdfOptions options, IText2PdfListener listener) {
        Context context = BitmapUtil.getAppContext();
        Text2PdfConverter text2Pdf = new Text2PdfConverter(context);
        // The ".doc" suffix goes to the task together with the options and listener, and the task
        // is started at once.
        Text2PdfTask text2PdfTask = new Text2PdfTask(text2Pdf, options, ".doc", listener);
        text2PdfTask.execute();
    }

    /**
     * pdf文件转图片.
     */
    public static void pdf2Img(Uri uri, IPdf2ImgListener listener) {
        new Pdf2ImgTask(uri, listener).execute();
    }

    /**
     * pdf文件转图片.
     */
    public static void pdf2Img(String path, IPdf2ImgListener listener) {
        // Turns the local file path into a Uri so the call takes the same path as the Uri
        // overload.
        Uri uri = BitmapUtil.getUriForFile(new File(path));
        pdf2Img(uri, listener);
    }

    /**
     * 图片文件转pdf文件.
     */
    public static void img2Pdf(List<String> uriList, IPdfCreateListener listener) {
        // Without a name, the output is called "Tmp_" followed by the current time in
        // milliseconds, so two calls in the same millisecond get the same name.
        img2Pdf(uriList, new StringBuilder("Tmp_")
                .append(System.currentTimeMillis()).toString(), listener);
    }

    /**
     * 图片文件转pdf文件.
     */
    public static void img2Pdf(List<String> uriList, String outFileName, IPdfCreateListener listener) {
        Img2PdfOptions options = new Img2PdfOptions();
        options.setImagesUri(uriList);
        options.setOutFileName(outFileName);
        // This overload always writes into getPdfFolder.
        img2Pdf(options, getPdfFolder(), listener);
    }

    /**
     * 图片文件转pdf文件.
     */
    public static void img2Pdf(Img2PdfOptions options, String folderPath, IPdfCreateListener listener) {
        Img2PdfTask pdfTask = new Img2PdfTask(options, folderPath, listener);
        pdfTask.execute();
    }

    /**
     * 获取Pdf文件的存放路径.
     */
    public static String getPdfFolder() {
        // Only builds the path string; nothing here creates the folder.
        return StorageUtil.getRootPath() + "/work/pdf";
    }

    public static void createPdf(String content, float fontSize, int color, final IRetCallback<String> callback) {
        try {
            // Uses iText's built-in STSong-Light font with the UniGB-UCS2-H encoding, not
            // embedded, so Chinese text can be drawn.
            PdfFont font = PdfFontFactory.createFont("STSong-Light", "UniGB-UCS2-H", false);
            createPdf(content, font, fontSize, color, callback);
        } catch (IOException e) {
            e.printStackTrace();
            // If the font cannot be created, the callback gets null directly and no background
            // work starts.
            if (callback != null) {
                callback.onResult(null);
            }
        }
    }

    public static void createPdf(final String content, final PdfFont font, final float fontSize, final int color, final IRetCallback<String> callback) {
        RxUtil.create(new RxUtil.Callback<String>() {
            @Override
            public void doBackground(ObservableEmitter<String> emitter) {
                String retPath = createInBackground(content, font, fontSize, color);
                // RxJava 3 does not allow null items, so a failed build is sent as an empty
                // string.
                emitter.onNext(retPath == null ? "" : retPath);
            }

            @Override
            public void accept(String s) {
                if (callback != null) {
                    // The empty string is mapped back to null here, so the callback sees either a
                    // real path or null.
                    callback.onResult(s.isEmpty() ? null : s);
                }
            }
        });
    }

    public static void createPdf(String content, final IRetCallback<String> callback) {
        createPdf(content, DEF_FONT_SIZE, DEF_FONT_COLOR, callback);
    }

    /**
     * 在后台生成pdf文件.
     */
    public static String createInBackground(String content, PdfFont font, float fontSize, int color) {
        FileOutputStream fos = null;
        try {
            // Each call takes a new target path from WorkPathUtil, and that path is what the
            // method returns on success.
            String out = WorkPathUtil.generatePdfFilePath();
            fos = new FileOutputStream(out);
            PdfWriter writer = new PdfWriter(fos);
            PdfDocument pdfDocument = new PdfDocument(writer);

            // 获取整个文件对象
            Document document = new Document(pdfDocument, PageSize.A4, true);

            // The alpha byte is dropped: for example 0x80FF8000 gives r 255, g 128, b 0 and is
            // drawn fully opaque.
            int r = Color.red(color);
            int g = Color.green(color);
            int b = Color.blue(color);

            // 创建一个文本段落
            Text text = new Text(content).setFont(font)
                    .setFontSize(fontSize)
                    .setFontColor(new DeviceRgb(r, g, b));
            Paragraph paragraph = new Paragraph(text);

            document.add(paragraph);

            // Closing the document writes out the finished PDF and closes the writer and stream,
            // so the returned path points to a complete file.
            document.close();

            return out;
        } catch (Exception e) {
            e.printStackTrace();
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
            return null;
        }
    }
}
