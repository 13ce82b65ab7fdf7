package app.document;

import java.util.ArrayList;

/** The w:compatSetting entries of a document's compatibility options, in document order. */
public final class CompatSettingList
{
    /** One w:compatSetting: its w:name, w:uri and w:val attributes. */
    public static final class Item
    {
        public String name;
        public String uri;
        public String value;
    }

    public final ArrayList<Item> items = new ArrayList<Item>();

    public Item get(int index)
    {
        return items.get(index);
    }

    public CompatSettingList copy()
    {
        CompatSettingList copy = new CompatSettingList();
        for (Item item : items)
        {
            Item c = new Item();
            c.name = item.name;
            c.uri = item.uri;
            c.value = item.value;
            copy.items.add(c);
        }
        return copy;
    }
}
