package com.valtaza.pdf.lib.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.Utils;
import com.lowagie.text.Document;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Each public call of PdfUtil writes a file that holds its input.
 */
@RunWith(RobolectricTestRunner.class)
public class PdfUtilTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() {
        // Each test has its own app and folders; utilcode and the file provider keep the first
        // ones they saw in static fields.
        Utils.init(RuntimeEnvironment.getApplication());
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    private static <T> T await(AtomicReference<T> result) {
        long end = System.currentTimeMillis() + 30000;
        while (result.get() == null) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        return result.get();
    }

    private static String text(String pdfPath) throws Exception {
        try (PDDocument document = Loader.loadPDF(new File(pdfPath))) {
            return new PDFTextStripper().getText(document);
        }
    }

    /** The colour at the middle of the PDF's first page. */
    private static int middleOfFirstPage(String pdfPath) throws Exception {
        try (PDDocument document = Loader.loadPDF(new File(pdfPath))) {
            BufferedImage page = new PDFRenderer(document).renderImage(0);
            return page.getRGB(page.getWidth() / 2, page.getHeight() / 2) & 0xFFFFFF;
        }
    }

    @Test
    public void createPdfWritesTheTextInTheNamedFont() throws Exception {
        AtomicReference<String> path = new AtomicReference<>();
        PdfUtil.createPdf("Hello 你好", path::set);
        String out = await(path);
        assertTrue(text(out).contains("Hello 你好"));
        try (PDDocument document = Loader.loadPDF(new File(out))) {
            String font = document.getPage(0).getResources().getFont(
                    document.getPage(0).getResources().getFontNames().iterator().next()).getName();
            assertTrue(font, font.startsWith("STSong-Light"));
        }
    }

    @Test
    public void doc2PdfWritesTheWordDocumentsText() throws Exception {
        File doc = tmp.newFile("sample.doc");
        try (InputStream in = getClass().getResourceAsStream("/docs/sample.doc")) {
            Files.copy(in, doc.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
        AtomicReference<String> path = new AtomicReference<>();
        PdfUtil.doc2Pdf(Uri.fromFile(doc), new IText2PdfListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onEnd(String desc) {
                path.set(desc == null ? "" : desc);
            }
        });
        String out = await(path);
        String text = text(out);
        assertTrue(text, text.contains("Hello from a Word document"));
        assertTrue(text, text.contains("Second line of the doc"));
    }

    @Test
    public void pdf2ImgDrawsEachPage() throws Exception {
        // A file of the app's own, as the file provider shares those.
        File pdf = new File(RuntimeEnvironment.getApplication().getFilesDir(), "blue.pdf");
        Document document = new Document(new Rectangle(200, 100));
        PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(pdf));
        document.open();
        PdfContentByte canvas = writer.getDirectContent();
        canvas.setColorFill(Color.BLUE);
        canvas.rectangle(0, 0, 200, 100);
        canvas.fill();
        document.newPage();
        writer.setPageEmpty(false);
        document.close();

        AtomicReference<List<String>> images = new AtomicReference<>();
        PdfUtil.pdf2Img(pdf.getPath(), new IPdf2ImgListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onEnd(List<String> imgPaths) {
                images.set(imgPaths == null ? Collections.emptyList() : imgPaths);
            }
        });
        List<String> out = await(images);
        assertEquals(2, out.size());
        BufferedImage first = ImageIO.read(new File(out.get(0)));
        assertEquals(0x0000FF, first.getRGB(first.getWidth() / 2, first.getHeight() / 2) & 0xFFFFFF);
        BufferedImage second = ImageIO.read(new File(out.get(1)));
        assertEquals(0xFFFFFF, second.getRGB(second.getWidth() / 2, second.getHeight() / 2) & 0xFFFFFF);
    }

    @Test
    public void img2PdfPutsTheImageOnAPage() throws Exception {
        File png = tmp.newFile("red.png");
        BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 40; x++) {
            for (int y = 0; y < 30; y++) {
                image.setRGB(x, y, 0xFF0000);
            }
        }
        ImageIO.write(image, "png", png);

        AtomicReference<String> path = new AtomicReference<>();
        PdfUtil.img2Pdf(Collections.singletonList(png.getPath()), new IPdfCreateListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onEnd(boolean isSuccess, String pdfPath) {
                path.set(isSuccess ? pdfPath : "");
            }
        });
        String out = await(path);
        assertNotNull(out);
        assertTrue(out.startsWith(PdfUtil.getPdfFolder()));
        assertEquals(0xFF0000, middleOfFirstPage(out));
    }
}
