/*
 * Static two-way tables for list types, tab leaders and alignments, each pairing three names with
 * the values 0, 1 and 2, so a name can be turned into its value and back.
 */
package app.document;

import app.render.NamedValueMap;

public final class TabStyleRegistry
{
    public static NamedValueMap alignments = new NamedValueMap(true);
    public static NamedValueMap leaders = new NamedValueMap(true);
    public static NamedValueMap listTypes;

    /**
     * Every entry goes into byName and byValue together, for example Multilevel to 1 and 1 to
     * Multilevel, so lookups in both directions agree; the locals r, r1 and r2 are only aliases of
     * the static maps.
     */
    static
    {
        listTypes = new NamedValueMap(true);
        listTypes.byName.put("SingleLevel", 0, true);
        listTypes.byValue.put(0, "SingleLevel", true);

        NamedValueMap r = listTypes;
        {
            r.byName.put("Multilevel", 1, true);
            r.byValue.put(1, "Multilevel", true);
        }

        r = listTypes;

        {
            r.byName.put("HybridMultilevel", 2, true);
            r.byValue.put(2, "HybridMultilevel", true);
        }

        NamedValueMap r1 = leaders;
        {
            r1.byName.put("Tab", 0, true);
            r1.byValue.put(0, "Tab", true);
        }

        r1 = leaders;

        {
            r1.byName.put("Space", 1, true);
            r1.byValue.put(1, "Space", true);
        }

        r1 = leaders;

        {
            r1.byName.put("Nothing", 2, true);
            r1.byValue.put(2, "Nothing", true);
        }

        NamedValueMap r2 = alignments;
        {
            r2.byName.put("left", 0, true);
            r2.byValue.put(0, "left", true);
        }

        r2 = alignments;

        {
            r2.byName.put("center", 1, true);
            r2.byValue.put(1, "center", true);
        }

        r2 = alignments;

        {
            r2.byName.put("right", 2, true);
            r2.byValue.put(2, "right", true);
        }
    }
}
