/*
 * Pairs a reader and a writer with static lookup tables: two integer tag sets and a Key of
 * style-related names, all built once in the static block.
 */
package app.document;

import app.render.Key;
import app.render.OrderedSet;

public final class StyleNameFilter
{
    public AnnotationParser reader;
    public TextPropertyParser writer;
    public static OrderedSet<Integer> digitTags;
    public static OrderedSet<Integer> tagSet;
    public static final Key styleNames;
    
    public StyleNameFilter(final AnnotationParser node, final TextPropertyParser stream) {
        super();
        this.reader = node;
        this.writer = stream;
    }
    
    static {
        StyleNameFilter.digitTags = new OrderedSet<Integer>();
        StyleNameFilter.tagSet = new OrderedSet<Integer>();
        // digitTags holds 0 through 9 plus fifteen more listed values, 25 in all.
        for (int i = 0; i <= 9; ++i) {
            StyleNameFilter.digitTags.add(i);
        }
        StyleNameFilter.digitTags.add(34);
        StyleNameFilter.digitTags.add(62);
        StyleNameFilter.digitTags.add(74);
        StyleNameFilter.digitTags.add(87);
        StyleNameFilter.digitTags.add(88);
        StyleNameFilter.digitTags.add(157);
        StyleNameFilter.digitTags.add(179);
        StyleNameFilter.digitTags.add(180);
        StyleNameFilter.digitTags.add(181);
        StyleNameFilter.digitTags.add(260);
        StyleNameFilter.digitTags.add(261);
        StyleNameFilter.digitTags.add(262);
        StyleNameFilter.digitTags.add(263);
        StyleNameFilter.digitTags.add(264);
        StyleNameFilter.digitTags.add(266);
        // tagSet holds 7, 8, 9, 34, 105, the 42 values 111 to 152, 155 and 266. The values 34 and
        // 266 are in both sets.
        StyleNameFilter.tagSet.add(7);
        StyleNameFilter.tagSet.add(8);
        StyleNameFilter.tagSet.add(9);
        StyleNameFilter.tagSet.add(34);
        StyleNameFilter.tagSet.add(105);
        for (int i = 111; i <= 152; ++i) {
            StyleNameFilter.tagSet.add(i);
        }
        StyleNameFilter.tagSet.add(155);
        StyleNameFilter.tagSet.add(266);
        // The 31 names are kept in order. Key lookups return a name's position, as
        // HyperlinkField's indexOf switch shows, so inserting or reordering entries shifts every
        // later index.
        styleNames = new Key("versionOfBuiltInStylenames", "latentStyles", "style", "defLockedState", "latentStyleCount", "lsdException", "locked", "name", "type", "default", "styleId", "aliases", "basedOn", "next", "link", "autoRedefine", "hidden", "semiHidden", "personal", "personalCompose", "personalReply", "rsid", "pPr", "rPr", "uiName", "uiPriority", "qFormat", "tblPr", "trPr", "tcPr", "tblStylePr");
    }
}
