// Stand-in for the maker's print library (com.valtaza.print.lib): downloads a print material, that
// is copies its PDF from the app's assets into the app's files, and finds saved ones.
package com.valtaza.print.lib.material;

import com.blankj.utilcode.util.PathUtils;
import com.blankj.utilcode.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A material is saved as FILES/Print/material/CATEGORY/NAME.pdf, where FILES is the app's files
 * folder and the assets hold it as material/CATEGORY/NAME.pdf with its preview
 * material/CATEGORY/NAME.png.
 */
public final class PrintMaterialUtil {

    /** The assets folder that holds one folder of materials per category. */
    public static final String ASSET_DIR = "material";
    public static final String PDF_EXT = ".pdf";
    public static final String IMG_EXT = ".png";

    private PrintMaterialUtil() {
    }

    /** Where the material's PDF is saved once downloaded. */
    public static String getMaterialSavePath(PrintMaterial material) {
        return PathUtils.getFilesPathExternalFirst() + "/Print/" + ASSET_DIR + "/" + material.category + "/" + material.name + PDF_EXT;
    }

    public static boolean isDownloaded(PrintMaterial material) {
        return new File(getMaterialSavePath(material)).isFile();
    }

    /** Copies the material's PDF to its save path; false when it could not be read or written. */
    public static boolean download(PrintMaterial material) {
        File target = new File(getMaterialSavePath(material));
        File parent = target.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            return false;
        }
        try (InputStream in = Utils.getApp().getAssets().open(material.pdfName);
             OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            // A part-written file would count as downloaded.
            target.delete();
            return false;
        }
    }

    /**
     * The asset path of the preview of the material saved at the path: its category folder and
     * name, under the assets' material folder.
     */
    public static String getMaterialImgPathBySavedPdfPath(String savedPdfPath) {
        File pdf = new File(savedPdfPath);
        String category = pdf.getParentFile() == null ? "" : pdf.getParentFile().getName();
        String name = pdf.getName();
        if (name.endsWith(PDF_EXT)) {
            name = name.substring(0, name.length() - PDF_EXT.length());
        }
        return ASSET_DIR + "/" + category + "/" + name + IMG_EXT;
    }
}
