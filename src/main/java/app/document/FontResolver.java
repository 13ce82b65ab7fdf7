/*
 * Chooses CSS font-family values for a font name. resolveFamilies may first remap the name through
 * the document's painter context. When the constructor kept the document's font table, it appends
 * a generic family. That family comes from the table entry's genericFamily code, then the static
 * fontFamilies map, then a regex fragment looked up in the same map, and finally defaults to
 * serif. fontFlags separately packs bold and italic into a bit mask, using alternate-script
 * styling when the formatting has alternate or complex script.
 */
package app.document;

import java.util.HashMap;

import app.render.Context;
import app.render.GraphicsUtils;
import app.render.MathUtil;
import app.render.Result;
import app.render.StringUtils;
import app.render.Regex;

/** Maps font family names to CSS generic family keywords. */
public final class FontResolver
{
    /**
     * Document font table; it stays null unless addGenericFontFamily was set, and while it is null
     * resolveFamilies returns only the name.
     */
    public FontInfoCollection styleSheet;
    /**
     * The constructor sets this to false; only if something later sets it true does
     * resolveFamilies replace the name with fontContext's resolved font name.
     */
    public boolean remapEnabled;
    /**
     * Painter context from the document, used only for remapping.
     */
    public Context fontContext;

    /**
     * Fallback pattern for names that are not found whole in fontFamilies; it is built once in the
     * static initializer.
     */
    public static Regex fontNamePattern;
    /**
     * Shared table from font name to generic family, filled once at class load; its Latin keys are
     * lowercase, so only names in that form find an entry.
     */
    public static HashMap<String, String> fontFamilies = new HashMap<>();


    /**
     * Every value stored is one of serif, sans-serif, monospace, cursive or fantasy, so
     * resolveFamilies never returns any other second element.
     */
    static
    {
        // Adding a font only needs a lowercase key and one of the five generic keywords.
        MathUtil.put(fontFamilies, "adobe caslon pro", "serif");
        MathUtil.put(fontFamilies, "adobe minion cyrillic", "serif");
        MathUtil.put(fontFamilies, "adobe poetica", "cursive");
        MathUtil.put(fontFamilies, "adobecorpid minionpkg", "monospace");
        MathUtil.put(fontFamilies, "akzidenz grotesk", "sans-serif");
        MathUtil.put(fontFamilies, "akzidenzgroteskbq-ligcnd", "monospace");
        MathUtil.put(fontFamilies, "akzidenzgroteskbq-reg", "monospace");
        MathUtil.put(fontFamilies, "albany", "sans-serif");
        MathUtil.put(fontFamilies, "albany amt", "sans-serif");
        MathUtil.put(fontFamilies, "albertus", "sans-serif");
        MathUtil.put(fontFamilies, "albertus medium", "sans-serif");
        MathUtil.put(fontFamilies, "algerian", "fantasy");
        MathUtil.put(fontFamilies, "alpha geometrique", "fantasy");
        MathUtil.put(fontFamilies, "arial", "sans-serif");
        MathUtil.put(fontFamilies, "attika", "sans-serif");
        MathUtil.put(fontFamilies, "avantgarde", "sans-serif");
        MathUtil.put(fontFamilies, "avenir 45", "sans-serif");
        MathUtil.put(fontFamilies, "avenir 55", "sans-serif");
        MathUtil.put(fontFamilies, "bastion", "sans-serif");
        MathUtil.put(fontFamilies, "batang", "serif");
        MathUtil.put(fontFamilies, "batangche", "monospace");
        MathUtil.put(fontFamilies, "bauhaus 93", "fantasy");
        MathUtil.put(fontFamilies, "bauhaus light", "sans-serif");
        MathUtil.put(fontFamilies, "berlin sans fb", "sans-serif");
        MathUtil.put(fontFamilies, "bernhardmod bt", "serif");
        MathUtil.put(fontFamilies, "bitstream charter", "serif");
        MathUtil.put(fontFamilies, "bitstream cyberbit", "serif");
        MathUtil.put(fontFamilies, "bitstream vera sans", "sans-serif");
        MathUtil.put(fontFamilies, "bitstream vera sans mono", "monospace");
        MathUtil.put(fontFamilies, "bitstream vera sans oblique", "sans-serif");
        MathUtil.put(fontFamilies, "bitstream vera serif", "serif");
        MathUtil.put(fontFamilies, "blackadder itc", "fantasy");
        MathUtil.put(fontFamilies, "blackoak std", "monospace");
        MathUtil.put(fontFamilies, "bmo nesbitt burns pi", "sans-serif");
        MathUtil.put(fontFamilies, "bodoni", "serif");
        MathUtil.put(fontFamilies, "book", "serif");
        MathUtil.put(fontFamilies, "broadway", "fantasy");
        MathUtil.put(fontFamilies, "calibri", "sans-serif");
        MathUtil.put(fontFamilies, "calisto mt", "serif");
        MathUtil.put(fontFamilies, "cambria", "serif");
        MathUtil.put(fontFamilies, "castellar", "serif");
        MathUtil.put(fontFamilies, "century", "serif");
        MathUtil.put(fontFamilies, "century gothic", "sans-serif");
        MathUtil.put(fontFamilies, "cg omega", "sans-serif");
        MathUtil.put(fontFamilies, "charlesworth", "fantasy");
        MathUtil.put(fontFamilies, "charter bt", "serif");
        MathUtil.put(fontFamilies, "chicago", "serif");
        MathUtil.put(fontFamilies, "comic sans ms", "cursive");
        MathUtil.put(fontFamilies, "consolas", "monospace");
        MathUtil.put(fontFamilies, "cooper black", "serif");
        MathUtil.put(fontFamilies, "copperplate gothic", "sans-serif");
        MathUtil.put(fontFamilies, "corsiva", "cursive");
        MathUtil.put(fontFamilies, "cottonwood", "fantasy");
        MathUtil.put(fontFamilies, "courier", "monospace");
        MathUtil.put(fontFamilies, "courier new", "monospace");
        MathUtil.put(fontFamilies, "critter", "fantasy");
        MathUtil.put(fontFamilies, "cumberland", "monospace");
        MathUtil.put(fontFamilies, "cumberland amt", "monospace");
        MathUtil.put(fontFamilies, "dauphin", "serif");
        MathUtil.put(fontFamilies, "dejavu sans mono", "sans-serif");
        MathUtil.put(fontFamilies, "din-light", "sans-serif");
        MathUtil.put(fontFamilies, "din-medium", "sans-serif");
        MathUtil.put(fontFamilies, "dinmittelschrift", "sans-serif");
        MathUtil.put(fontFamilies, "din-regular", "sans-serif");
        MathUtil.put(fontFamilies, "dotumche", "monospace");
        MathUtil.put(fontFamilies, "er bukinst", "serif");
        MathUtil.put(fontFamilies, "er kurier", "monospace");
        MathUtil.put(fontFamilies, "er univers", "sans-serif");
        MathUtil.put(fontFamilies, "eras demi itc", "sans-serif");
        MathUtil.put(fontFamilies, "estrangelo edessa", "cursive");
        MathUtil.put(fontFamilies, "everson mono", "monospace");
        MathUtil.put(fontFamilies, "ex ponto", "cursive");
        MathUtil.put(fontFamilies, "excelcior cyrillic upright", "serif");
        MathUtil.put(fontFamilies, "fb reactor", "fantasy");
        MathUtil.put(fontFamilies, "felix titling", "fantasy");
        MathUtil.put(fontFamilies, "footlight mt light", "serif");
        MathUtil.put(fontFamilies, "franklin gothic", "sans-serif");
        MathUtil.put(fontFamilies, "freesans", "sans-serif");
        MathUtil.put(fontFamilies, "friz quadrata", "serif");
        MathUtil.put(fontFamilies, "frutiger 55 roman", "sans-serif");
        MathUtil.put(fontFamilies, "futura", "serif");
        MathUtil.put(fontFamilies, "galliard", "serif");
        MathUtil.put(fontFamilies, "garamond", "serif");
        MathUtil.put(fontFamilies, "ge inspira", "sans-serif");
        MathUtil.put(fontFamilies, "geneva", "sans-serif");
        MathUtil.put(fontFamilies, "georgia", "serif");
        MathUtil.put(fontFamilies, "gill sans", "sans-serif");
        MathUtil.put(fontFamilies, "goudy old style", "serif");
        MathUtil.put(fontFamilies, "gulim", "sans-serif");
        MathUtil.put(fontFamilies, "gulimche", "monospace");
        MathUtil.put(fontFamilies, "haettenschweiler", "sans-serif");
        MathUtil.put(fontFamilies, "helv", "sans-serif");
        MathUtil.put(fontFamilies, "helvetica", "sans-serif");
        MathUtil.put(fontFamilies, "impact", "sans-serif");
        MathUtil.put(fontFamilies, "imprint mt shadow", "fantasy");
        MathUtil.put(fontFamilies, "ipa p\u30B4\u30B7\u30C3\u30AF1", "monospace");
        MathUtil.put(fontFamilies, "iso-font", "serif");
        MathUtil.put(fontFamilies, "itc avant garde gothic", "sans-serif");
        MathUtil.put(fontFamilies, "itc stone sans", "sans-serif");
        MathUtil.put(fontFamilies, "itc stone serif", "serif");
        MathUtil.put(fontFamilies, "kix barcode", "sans-serif");
        MathUtil.put(fontFamilies, "letter gothic", "monospace");
        MathUtil.put(fontFamilies, "letter gothic mt", "monospace");
        MathUtil.put(fontFamilies, "lucida bright", "serif");
        MathUtil.put(fontFamilies, "lucida calligraphy", "cursive");
        MathUtil.put(fontFamilies, "lucida console", "monospace");
        MathUtil.put(fontFamilies, "lucida sans typewriter", "monospace");
        MathUtil.put(fontFamilies, "lucida sans unicode", "sans-serif");
        MathUtil.put(fontFamilies, "maiola-bolditalic", "monospace");
        MathUtil.put(fontFamilies, "map symbols", "serif");
        MathUtil.put(fontFamilies, "microsoft sans serif", "sans-serif");
        MathUtil.put(fontFamilies, "microsoftlogo95", "serif");
        MathUtil.put(fontFamilies, "minion web", "serif");
        MathUtil.put(fontFamilies, "modern no. 20", "serif");
        MathUtil.put(fontFamilies, "monaco", "monospace");
        MathUtil.put(fontFamilies, "monotype albion 70", "serif");
        MathUtil.put(fontFamilies, "monotype corsiva", "cursive");
        MathUtil.put(fontFamilies, "ms georgia", "serif");
        MathUtil.put(fontFamilies, "ms gothic", "monospace");
        MathUtil.put(fontFamilies, "ms mincho", "serif");
        MathUtil.put(fontFamilies, "ms pgothic", "sans-serif");
        MathUtil.put(fontFamilies, "ms shell dlg", "sans-serif");
        MathUtil.put(fontFamilies, "myriad", "sans-serif");
        MathUtil.put(fontFamilies, "new york", "serif");
        MathUtil.put(fontFamilies, "nimbus mono l", "monospace");
        MathUtil.put(fontFamilies, "nimbus sans", "sans-serif");
        MathUtil.put(fontFamilies, "old english text mt", "cursive");
        MathUtil.put(fontFamilies, "optima", "sans-serif");
        MathUtil.put(fontFamilies, "palatino", "serif");
        MathUtil.put(fontFamilies, "playbill", "fantasy");
        MathUtil.put(fontFamilies, "pmingliu", "serif");
        MathUtil.put(fontFamilies, "prestige", "monospace");
        MathUtil.put(fontFamilies, "rockwell", "serif");
        MathUtil.put(fontFamilies, "roman", "serif");
        MathUtil.put(fontFamilies, "sabon mt", "serif");
        MathUtil.put(fontFamilies, "sanvito", "cursive");
        MathUtil.put(fontFamilies, "sapdings", "monospace");
        MathUtil.put(fontFamilies, "scalasans-regular", "sans-serif");
        MathUtil.put(fontFamilies, "script", "cursive");
        MathUtil.put(fontFamilies, "signet roundhand", "cursive");
        MathUtil.put(fontFamilies, "signs", "sans-serif");
        MathUtil.put(fontFamilies, "simsun", "serif");
        MathUtil.put(fontFamilies, "snell roundhand", "cursive");
        MathUtil.put(fontFamilies, "studz", "fantasy");
        MathUtil.put(fontFamilies, "swis721 lt bt", "sans-serif");
        MathUtil.put(fontFamilies, "swiss", "sans-serif");
        MathUtil.put(fontFamilies, "sylfaen", "serif");
        MathUtil.put(fontFamilies, "symbol", "serif");
        MathUtil.put(fontFamilies, "tahoma", "sans-serif");
        MathUtil.put(fontFamilies, "thorndale", "serif");
        MathUtil.put(fontFamilies, "thorndale amt", "serif");
        MathUtil.put(fontFamilies, "times", "serif");
        MathUtil.put(fontFamilies, "times new roman", "serif");
        MathUtil.put(fontFamilies, "tktypebold", "sans-serif");
        MathUtil.put(fontFamilies, "tms rmn", "serif");
        MathUtil.put(fontFamilies, "tpg kpn pensioen", "sans-serif");
        MathUtil.put(fontFamilies, "tradegothic", "sans-serif");
        MathUtil.put(fontFamilies, "trebuchet", "sans-serif");
        MathUtil.put(fontFamilies, "tw cen mt", "sans-serif");
        MathUtil.put(fontFamilies, "tw cen mt condensed", "sans-serif");
        MathUtil.put(fontFamilies, "typiko new era", "sans-serif");
        MathUtil.put(fontFamilies, "univers", "sans-serif");
        MathUtil.put(fontFamilies, "univers (w1)", "sans-serif");
        MathUtil.put(fontFamilies, "univers ce", "sans-serif");
        MathUtil.put(fontFamilies, "universalmath1 bt", "serif");
        MathUtil.put(fontFamilies, "utopia", "serif");
        MathUtil.put(fontFamilies, "verdana", "sans-serif");
        MathUtil.put(fontFamilies, "wachovia celeste", "serif");
        MathUtil.put(fontFamilies, "water on the oil", "sans-serif");
        MathUtil.put(fontFamilies, "webdings", "serif");
        MathUtil.put(fontFamilies, "wingdings", "serif");
        MathUtil.put(fontFamilies, "zapf-chancery", "cursive");
        MathUtil.put(fontFamilies, "zapfdingbats", "fantasy");
        MathUtil.put(fontFamilies, "zapfhumnst bt", "sans-serif");
        MathUtil.put(fontFamilies, "ヒラギノ角ゴ pro w3", "serif");
        MathUtil.put(fontFamilies, "ヒラギノ角ゴ pro w6", "serif");
        MathUtil.put(fontFamilies, "新細明體", "serif");

        // Every alternative here is also a key in fontFamilies, so a match on one of them finds a
        // family. For example, if "arial narrow" is not in the map but the pattern matches
        // "arial", the result is sans-serif.
        fontNamePattern = new Regex("arial|book|cambria|century gothic" +
            "|copperplate gothic|courier|franklin gothic|garamond|gill sans" +
            "|helv|microsoft sans serif|myriad|nimbus sans|palatino|script|" +
            "tahoma|times|trebuchet|verdana|wingdings",0);
    }

    /**
     * The save option is read only here, so changing addGenericFontFamily afterwards does not
     * affect an existing resolver.
     */
    public FontResolver(Document2 doc, HtmlSaveOptions saveOpt)
    {
        if (saveOpt.addGenericFontFamily)
        {
            // The field refers to the document's own collection; no copy is made.
            this.styleSheet = doc.fonts;
        }

        // Remapping starts disabled whatever the options say.
        this.fontContext = doc.getPainter();
        this.remapEnabled = false;
    }

    /** Returns the font name, followed by its generic CSS family when a font table is set. */
    public final String[] resolveFamilies(String fontName, int unused)
    {
        // Without remapping, the caller's name is used unchanged both for the table lookup and in
        // the returned array.
        String name=fontName;

        if(remapEnabled)
        {
            // The second argument is only forwarded to resolveFont; resolveFamilies itself never
            // reads it.
            name=fontContext.resolveFont(fontName,unused).name;
        }

        // Null means no generic family has been found yet; each later step runs only while it
        // stays null.
        String gf=null;
        // Generic families are added only when the constructor kept the font table.
        if(styleSheet!=null)
        {
            // The lookup uses the possibly remapped name, so a remapped font's own table entry
            // decides its family.
            FontFace fracture=styleSheet.find(name);
            if(fracture!=null)
            {
                // Codes 1 to 5 map directly to CSS keywords, and 0 or any other code leaves gf
                // null so the name-based lookups decide. For example, code 3 gives monospace,
                // while code 0 falls through.
                switch(fracture.genericFamily)
                {
                case 1:
                    gf = "serif";
                    break;
                case 2:
                    gf = "sans-serif";
                    break;
                case 3:
                    gf = "monospace";
                    break;
                case 4:
                    gf = "cursive";
                    break;
                case 5:
                    gf = "fantasy";
                    break;
                case 0:
                default:
                    // Skip to the next step.
                    break;
                }
            }

            // Reached when there was no table entry, or when its code was 0 or unknown.
            if(gf==null)
            {
                // The result of StringUtils.isRomName, not the raw name, is the key for both the
                // exact-map lookup and the regex fallback.
                String rname=StringUtils.isRomName(name);
                // The exact lookup comes first; for example, "courier new" gives monospace without
                // consulting the pattern.
                gf=GraphicsUtils.findMapValueOrNull(fontFamilies,rname);
                if(gf==null)
                {
                    // Only reached when the whole name is absent from the map.
                    Result xr=fontNamePattern.match(rname);

                    // A failed match leaves gf null, and the serif default below then covers it.
                    if(xr.success)
                    {
                        // The matched text, not the full name, becomes the map key.
                        String fn=xr.getValue();
                        gf=GraphicsUtils.findMapValueOrNull(fontFamilies,fn);
                    }
                }
            }

            if(gf==null)
            {
                // Final default: a name with no table code, no map entry and no pattern match,
                // such as "foo", returns {"foo", "serif"}.
                gf="serif";
            }
            // With a font table the array always holds two entries: the name, then the generic
            // family.
            return new String[] { name, gf };
        }

        // Without a font table, the one-element array holds just the possibly remapped name.
        return new String[] { name };
    }

    /**
     * Packs bit 1 for bold and bit 2 for italic. For example, a bold italic run with neither
     * alternate nor complex script returns 3, and a plain one returns 0.
     */
    public static int fontFlags(ShapeFormatting w)
    {
        int flags = 0;
        // When alternate or complex script is present, both bold and italic come from the
        // alternate-script flags and the regular flags are ignored.
        boolean ftn = (w.hasAlternateScript() || w.hasComplexScript());

        if (ftn)
        {
            if (w.isAlternateBold())
            {
                flags |= 1;
            }
        }
        else
        {
            if (w.isBold())
            {
                flags |= 1;
            }
        }
        // Uses the same source choice as for bold, written as a conditional expression.
        if (ftn ? w.isAlternateItalic() : w.isItalic())
        {
            flags |= 2;
        }
        return flags;
    }
}
