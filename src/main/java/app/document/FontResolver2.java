/*
 * Maps the font named for each of five character ranges to a color, giving each name it has not
 * seen the next palette color. It writes that color, plus flags chosen by the range's style code,
 * into the document properties. resolveFonts walks the ranges in array order and skips ranges
 * whose style code is 0 or whose font is absent. The alias map persists across calls, so the color
 * a name receives depends on the order in which names are first met.
 */
package app.document;

import app.render.Color2;
import app.render.GraphicsUtils;
import app.render.MathUtil;
import java.util.HashMap;

public final class FontResolver2
{
    public int minLevel = 0;
    /**
     * Entries are read by position. Slot i supplies the style code and color id, while the font
     * name comes from switch case i in resolveFonts. Reordering this array therefore pairs ranges
     * with different font names, and resolveFonts reads exactly five entries.
     */
    public FontRange[] levels = new FontRange[]
    {
        FontRange.ascii,
        FontRange.highAnsi,
        FontRange.eastAsia,
        FontRange.complex,
        FontRange.other
    };

    public boolean enabled;
    public int maxDepth = 5;

    public boolean verbose;

    public float gamma = 0.576f;

    public boolean strict;

    /**
     * Font name to color, filled lazily by resolveFonts. A name's color depends on how many names
     * were stored before it.
     */
    public HashMap<String, Color2> fontAliases = new HashMap<>();

    public Color2 sansFont = ColorPalette.black;
    public Color2 serifFont = ColorPalette.grey;
    public Color2 monoFont = ColorPalette.white;

    public final DocProperties resolveFonts(final DocProperties varSet)
    {
        // Without any font spec the input object is returned as is.
        if (!varSet.hasFontSpec())
        {
            //no font
            return varSet;
        }

        DocProperties result = varSet;
        final DocProperties temp = varSet;

        for (int i = 0; i <= 4; i++)
        {

            FontRange level = levels[i];

            int code = level.style;

            // A range with style 0 is skipped before its font name is read, so it writes nothing
            // and adds no alias entry.
            if (code == 0)
            {
                continue;
            }

            final String str;

            switch (i)
            {
                case 0:
                {
                    str = varSet.hasAsciiFont() ? varSet.getAsciiFont().name : null;
                    break;
                }
                case 1:
                {
                    str = varSet.hasHighAnsiFont() ? varSet.getHighAnsiFont().name : null;
                    break;
                }
                case 2:
                {
                    str = varSet.hasEastAsiaFont() ? varSet.getEastAsiaFont().name : null;
                    break;
                }
                case 3:
                {
                    str = varSet.hasComplexFont() ? varSet.getComplexFont().name : null;
                    break;
                }
                case 4:
                {
                    str = varSet.hasOtherFont() ? varSet.getOtherFont().name : null;
                    break;
                }
                default:
                    continue;
            }

            if (str == null)
            {
                continue;
            }

            Color2 colorValue = GraphicsUtils.findMapValueOrNull(fontAliases, str);

            // A name gets a new palette color when it is absent or mapped to UNSET, indexed by the
            // map's current size. With two names stored, the third new name gets paletteColor(2).
            // A name stored as UNSET is reassigned in place, which does not grow the map.
            if (!fontAliases.containsKey(str) || Color2.areEqual(colorValue,
                    Color2.UNSET))
            {
                // assign the next palette color to an unknown font name
                colorValue = ColorPalette.paletteColor(fontAliases.size());
                fontAliases.put(str, colorValue);
            }
            if (colorValue != null)
            {
                // The range's own color replaces the alias color only when it resolves to a
                // non-null value other than UNSET. A null result skips every write for this range,
                // even the alias color.
                Color2 ci = ColorPalette.colorOf(levels[i].colorId);

                if (ci != null)
                {
                    if (!Color2.areEqual(ci, Color2.UNSET))
                    {
                        colorValue = ci;// the range's own color wins
                    }

                    // copy before the first change
                    if (MathUtil.safeEquals(result, temp))
                    {
                        result = (DocProperties) temp.copy();
                    }

                    result.setProperty(160, colorValue);

                    // Code 1, or any code not listed, sets only property 160. Codes 2 to 8 add
                    // properties; 4 and 5 differ only in line spacing, 1 versus 3.
                    switch (code)
                    {
                        case 2:
                        {
                            result.setProperty(60, BooleanValue2.TRUE);
                            result.setProperty(250, BooleanValue2.TRUE);
                        }
                        break;
                        case 3:
                        {
                            result.setProperty(70, BooleanValue2.TRUE);
                            result.setProperty(260, BooleanValue2.TRUE);
                        }
                        break;
                        case 4:
                        {
                            result.setLineSpacing(1);
                            result.setProperty(450, colorValue);
                        }
                        break;
                        case 5:
                        {
                            result.setLineSpacing(3);
                            result.setProperty(450, colorValue);
                        }
                        break;
                        case 6:
                        {
                            result.setProperty(300, BooleanValue2.FALSE);
                            result.setProperty(80, BooleanValue2.TRUE);
                        }
                        break;
                        case 7:
                        {
                            result.setProperty(80, BooleanValue2.FALSE);
                            result.setProperty(300, BooleanValue2.TRUE);
                        }
                        break;
                        case 8:
                        {
                            result.setProperty(130, BooleanValue2.TRUE);
                        }
                        break;
                    }
                }
            }
        }
        return result;
    }
}
