/*
 * Reads elements of a diagram layout definition into objects: a settings document, a list of
 * category entries, and language/value pairs. Each child element's local name is looked up by
 * position in attrNames, and the switch cases depend on that order. Unknown children are reported
 * and skipped, so reading continues past them.
 */
package app.document;

import app.render.Key;
import app.render.NumberFormatter;
import java.util.ArrayList;

public final class ChartReader extends TagMapper {
    public XmlReader2 reader;

    public ChartReader(XmlReader2 reader) {
        this.reader = reader;
    }

    public static Document3 readChartSettings(XmlReader2 r) {
        Document3 settings = new Document3();
        String tag = r.getLocalName();

        while (r.nextChild(tag)) {
            // Case n stores property n-1, in the order orgChart, chMax, chPref, bulletEnabled,
            // dir, hierBranch, animOne, animLvl, resizeHandles; "cat" (index 0) and unknown names
            // reach the default branch.
            switch (attrNames.indexOf(r.getLocalName())) {
            case 1:
                settings.setProperty(0, r.getBoolean("val", false));
                break;
            case 2:
                // A missing val attribute is stored as -1 inside a ConstantValue.
                settings.setProperty(1, new ConstantValue(r.getIntAttribute("val", -1)));
                break;
            case 3:
                settings.setProperty(2, new ConstantValue(r.getIntAttribute("val", -1)));
                break;
            case 4:
                settings.setProperty(3, r.getBoolean("val", false));
                break;
            case 5:
                // Missing val attributes are read as the text shown, here "norm", before
                // FormatUtil's table converts the text into a stored value.
                String value = r.getAttribute("val", "norm");
                settings.setProperty(4, FormatUtil.direction.lookup(value, 0));
                break;
            case 6:
                value = r.getAttribute("val", "norm");
                settings.setProperty(5, FormatUtil.hierBranch.lookup(value, 3));
                break;
            case 7:
                value = r.getAttribute("val", "one");
                settings.setProperty(6, FormatUtil.animOne.lookup(value, 1));
                break;
            case 8:
                value = r.getAttribute("val", "none");
                settings.setProperty(7, FormatUtil.animLevel.lookup(value, 0));
                break;
            case 9:
                value = r.getAttribute("val", "rel");
                settings.setProperty(8, FormatUtil.resizeHandles.lookup(value, 1));
                break;
            default:
                // Skipping moves past the unexpected element's subtree so the loop can resume with
                // the next sibling.
                reportUnexpectedTag(r);
                r.skip();
            }
        }

        return settings;
    }

    public static CategoryEntry[] readCategories(XmlReader2 r) {
        ChartReader chartReader = new ChartReader(r);
        ArrayList<CategoryEntry> list = new ArrayList<>();

        // Only "cat" children become entries; a missing type gives an empty string and a missing
        // pri parses as 0.
        while (r.readChild("catLst", 0)) {
            switch (attrNames.indexOf(r.getLocalName())) {
            case 0:
                CategoryEntry entry = new CategoryEntry();
                entry.type = chartReader.reader.getAttribute("type", "");
                entry.priority = NumberFormatter.parseIntTrimmed(chartReader.reader.getAttribute("pri", "0"));
                list.add(entry);
                list.size();
                break;
            default:
                reportUnexpectedTag(r);
                r.skip();
            }
        }

        // When there are no categories, an empty array comes back, not null.
        return (CategoryEntry[]) list.toArray(new CategoryEntry[0]);
    }

    public static TextItem readLangValue(XmlReader2 r) {
        TextItem langValue = new TextItem();
        // Reads only the current element's attributes and does not move the reader; missing
        // attributes become empty strings.
        langValue.lang = r.getAttribute("lang", "");
        langValue.value = r.getAttribute("val", "");
        return langValue;
    }

    /**
     * Positions matter: both switch statements above compare indexOf results with these indices.
     */
    public static final Key attrNames = new Key( "cat", "orgChart", "chMax", "chPref", "bulletEnabled", "dir", "hierBranch", "animOne", "animLvl", "resizeHandles");
}
