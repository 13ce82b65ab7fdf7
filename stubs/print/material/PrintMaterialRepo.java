// Stand-in for the maker's print-material catalogue: reads the materials that ship in the app's
// assets, one folder per category.
package print.material;

import com.blankj.utilcode.util.Utils;
import com.valtaza.print.lib.material.PrintMaterial;
import com.valtaza.print.lib.material.PrintMaterialCategory;
import com.valtaza.print.lib.material.PrintMaterialUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Each folder under the assets' material folder is a category titled by the folder's name; each PDF
 * in it is a material named by the file's name, with the image of the same name as its preview.
 */
public final class PrintMaterialRepo {

    private PrintMaterialRepo() {
    }

    /** The categories in name order, each with its materials in name order. */
    public static List<PrintMaterialCategory> getCategories() {
        List<PrintMaterialCategory> categories = new ArrayList<>();
        for (String category : list(PrintMaterialUtil.ASSET_DIR)) {
            String dir = PrintMaterialUtil.ASSET_DIR + "/" + category;
            List<PrintMaterial> materials = new ArrayList<>();
            for (String file : list(dir)) {
                if (file.endsWith(PrintMaterialUtil.PDF_EXT)) {
                    String name = file.substring(0, file.length() - PrintMaterialUtil.PDF_EXT.length());
                    materials.add(new PrintMaterial(category, name, dir + "/" + file,
                            dir + "/" + name + PrintMaterialUtil.IMG_EXT));
                }
            }
            if (!materials.isEmpty()) {
                categories.add(new PrintMaterialCategory(category, materials));
            }
        }
        return categories;
    }

    private static List<String> list(String assetDir) {
        try {
            String[] names = Utils.getApp().getAssets().list(assetDir);
            if (names == null) {
                return new ArrayList<>();
            }
            Arrays.sort(names);
            return Arrays.asList(names);
        } catch (IOException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }
}
