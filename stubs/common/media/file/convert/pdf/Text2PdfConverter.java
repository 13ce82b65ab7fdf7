// Stand-in for the media library's text-to-PDF converter (common.media.file.convert.pdf, not
// served): reads the text of the input (a Word 97 document through Apache POI for ".doc", plain
// UTF-8 text otherwise) and writes it to a PDF with OpenPDF.
package common.media.file.convert.pdf;

import android.content.Context;
import android.graphics.Color;

import com.lowagie.text.Document;
import com.lowagie.text.Font;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfWriter;

import org.apache.poi.hwpf.extractor.WordExtractor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import stark.common.basic.utils.WorkPathUtil;

public class Text2PdfConverter {
    private final Context context;

    public Text2PdfConverter(Context context) {
        this.context = context;
    }

    /**
     * Writes the text of options' input file, whose type fileExtension names (e.g. ".doc"), to a
     * new PDF and returns its path.
     */
    public String createPdfFromTextFile(Text2PdfOptions options, String fileExtension) throws Exception {
        String text = readText(options, fileExtension);
        String outPath = WorkPathUtil.generatePdfFilePath();
        if (options.getOutFileName() != null) {
            outPath = new File(new File(outPath).getParentFile(), options.getOutFileName() + ".pdf").getPath();
        }
        Rectangle pageSize = new Rectangle(PageSize.getRectangle(options.getPageSize()));
        int pageColor = options.getPageColor();
        pageSize.setBackgroundColor(new java.awt.Color(Color.red(pageColor), Color.green(pageColor), Color.blue(pageColor)));
        Document document = new Document(pageSize);
        try (OutputStream out = new FileOutputStream(outPath)) {
            PdfWriter writer = PdfWriter.getInstance(document, out);
            if (options.isPasswordProtected()) {
                byte[] password = options.getPassword().getBytes(StandardCharsets.UTF_8);
                writer.setEncryption(password, password, PdfWriter.ALLOW_PRINTING, PdfWriter.STANDARD_ENCRYPTION_128);
            }
            document.open();
            int color = options.getFontColor();
            Font font = new Font(options.getFontFamily().getOpenPdfFamily(), options.getFontSize(), Font.NORMAL,
                    new java.awt.Color(Color.red(color), Color.green(color), Color.blue(color)));
            document.add(new Paragraph(text, font));
            document.close();
        }
        return outPath;
    }

    private String readText(Text2PdfOptions options, String fileExtension) throws Exception {
        try (InputStream in = context.getContentResolver().openInputStream(options.getInFileUri())) {
            if (".doc".equalsIgnoreCase(fileExtension)) {
                try (WordExtractor extractor = new WordExtractor(in)) {
                    return extractor.getText();
                }
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, read);
            }
            return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
