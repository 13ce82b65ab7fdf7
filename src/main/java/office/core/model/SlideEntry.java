package office.core.model;

/** A slide as filters see it: its position, name and whether it is hidden. */
public class SlideEntry {
    public int index;
    public String name;
    public boolean hidden;

    public SlideEntry(int index, String name, boolean hidden) {
        this.index = index;
        this.name = name;
        this.hidden = hidden;
    }
}
