/*
 * Writes default settings into a document being read. applyDefaults stores four font-name
 * properties and gives setLeadingSpace and setSpaceAfter 22 each. Unless the reader's language
 * code is in its skip list, applyDefaultSpacing sets the block's space before, style index and
 * level by the reader's kind. The constructor only keeps the style reader and the run context.
 */
package app.document;

import app.render.Key;

public final class StyleDefaultsWriter
{
    public RunContentHandler context;
    public PPrChangeReader styles;
    /**
     * The key is built once from the listed element and attribute names.
     */
    public static final Key STYLE_NAMES = new Key("docDefaults", "latentStyles",
        "style", "rPrDefault", "pPrDefault", "rPr", "pPr", "count", "defLockedState",
        "defQFormat", "defSemiHidden", "defUIPriority", "defUnhideWhenUsed",
        "lsdException", "locked", "name", "qFormat", "semiHidden", "uiPriority",
        "unhideWhenUsed", "customStyle", "default", "styleId", "type", "aliases",
        "basedOn", "next", "link", "autoRedefine", "hidden", "personal",
        "personalCompose", "personalReply", "rsid", "tblPr", "trPr", "tcPr",
        "tblStylePr");

    public static void applyDefaults(DocxBodyReader reader)
    {
        DocProperties props = reader.getDocument().settings.props;
        int kind = reader.state.kind;

        props.setProperty(230, new FontName(131076));
        props.setProperty(240, new FontName(131076));
        props.setProperty(235, new FontName(131075));
        props.setProperty(270, new FontName(131074));
        props.setLeadingSpace(22);
        props.setSpaceAfter(22);
    }

    public static void applyDefaultSpacing(DocxBodyReader reader)
    {
        int code = reader.state.info.code;

        // These language codes keep the document's own spacing
        if (code == 1028 || code == 1041 || code == 2052 || code == 3076 || code == 4100 || code == 5124)
        {
            return;
        }

        SegmentNode block = reader.getDocument().settings.block;
        int kind = reader.state.kind;

        // Kinds 3 and 4 get 200 before with style 276, every other kind gets 160 with style 259,
        // and the level is 2 either way.
        if (kind != 3 && kind != 4)
        {
            block.setSpaceBefore(160);
            block.setStyleIndex(259);
            block.setLevel(2);
        }
        else
        {
            block.setSpaceBefore(200);
            block.setStyleIndex(276);
            block.setLevel(2);
        }
    }

    public StyleDefaultsWriter(PPrChangeReader styles, RunContentHandler context)
    {
        this.styles = styles;
        this.context = context;
    }
}
