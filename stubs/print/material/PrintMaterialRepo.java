// Stand-in for the maker's print-material catalogue: reads the materials that ship in the app's
// assets, listed in material/index.json.
package print.material;

import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valtaza.print.lib.material.PrintMaterial;
import com.valtaza.print.lib.material.PrintMaterialCategory;
import com.valtaza.print.lib.material.PrintMaterialUtil;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The index lists the categories in order, each with a title and its materials' names. A category's
 * files are in the folder named by its title: NAME.pdf and its preview NAME.png.
 */
public final class PrintMaterialRepo {

    private static final String INDEX = PrintMaterialUtil.ASSET_DIR + "/index.json";

    private PrintMaterialRepo() {
    }

    private static class Entry {
        String title;
        List<String> materials;
    }

    /** The categories in the index's order; empty when the index cannot be read. */
    public static List<PrintMaterialCategory> getCategories() {
        List<PrintMaterialCategory> categories = new ArrayList<>();
        List<Entry> entries;
        try (Reader reader = new InputStreamReader(Utils.getApp().getAssets().open(INDEX), StandardCharsets.UTF_8)) {
            entries = new Gson().fromJson(reader, new TypeToken<List<Entry>>() {}.getType());
        } catch (IOException e) {
            e.printStackTrace();
            return categories;
        }
        for (Entry entry : entries) {
            String dir = PrintMaterialUtil.ASSET_DIR + "/" + entry.title + "/";
            List<PrintMaterial> materials = new ArrayList<>();
            for (String name : entry.materials) {
                materials.add(new PrintMaterial(entry.title, name, dir + name + PrintMaterialUtil.PDF_EXT,
                        dir + name + PrintMaterialUtil.IMG_EXT));
            }
            categories.add(new PrintMaterialCategory(entry.title, materials));
        }
        return categories;
    }
}
