package app.document;

import app.render.Settings;

/**
 * A diagram's layout definition part (dgm:layoutDef), as XmlUtil writes it beside the style and
 * colour definitions: its id (altText, written as uniqueId), minimum version (title, minVer) and
 * default style (description, defStyle), the titles and descriptions by language, categories, the
 * sample, style and colour data models, the root layout node and the extensions.
 */
public class FormatProps {
    public String altText = "";
    public String title;
    public String description;
    public TextItem[] titleTexts;
    public TextItem[] descriptionTexts;
    public CategoryEntry[] categories;
    public TableContext sampleData;
    public TableContext styleData;
    public TableContext colorData;
    public Visit layoutNode;
    public Settings<RunProperties2> extensionList;
}
