// Stand-in for the maker's print library (com.valtaza.print.lib): a titled group of print materials.
package com.valtaza.print.lib.material;

import java.util.List;

public class PrintMaterialCategory {

    public String title;
    public List<PrintMaterial> contentList;

    public PrintMaterialCategory(String title, List<PrintMaterial> contentList) {
        this.title = title;
        this.contentList = contentList;
    }
}
