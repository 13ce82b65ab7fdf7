package app.document;

import app.render.NamedValueMap;

public final class TabStyleRegistry
{
    public static NamedValueMap alignments = new NamedValueMap(true);
    public static NamedValueMap leaders = new NamedValueMap(true);
    public static NamedValueMap listTypes;

    static
    {
        listTypes = new NamedValueMap(true);
        listTypes.byName.addEntry("SingleLevel", 0, true);
        listTypes.byValue.addReverseEntry(0, "SingleLevel", true);

        NamedValueMap r = listTypes;
        {
            r.byName.addEntry("Multilevel", 1, true);
            r.byValue.addReverseEntry(1, "Multilevel", true);
        }

        r = listTypes;

        {
            r.byName.addEntry("HybridMultilevel", 2, true);
            r.byValue.addReverseEntry(2, "HybridMultilevel", true);
        }

        NamedValueMap r1 = leaders;
        {
            r1.byName.addEntry("Tab", 0, true);
            r1.byValue.addReverseEntry(0, "Tab", true);
        }

        r1 = leaders;

        {
            r1.byName.addEntry("Space", 1, true);
            r1.byValue.addReverseEntry(1, "Space", true);
        }

        r1 = leaders;

        {
            r1.byName.addEntry("Nothing", 2, true);
            r1.byValue.addReverseEntry(2, "Nothing", true);
        }

        NamedValueMap r2 = alignments;
        {
            r2.byName.addEntry("left", 0, true);
            r2.byValue.addReverseEntry(0, "left", true);
        }

        r2 = alignments;

        {
            r2.byName.addEntry("center", 1, true);
            r2.byValue.addReverseEntry(1, "center", true);
        }

        r2 = alignments;

        {
            r2.byName.addEntry("right", 2, true);
            r2.byValue.addReverseEntry(2, "right", true);
        }
    }
}
