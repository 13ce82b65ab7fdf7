package app.render;

import java.util.ArrayList;

/** A drop-down form field: its name, options, selected option, direction and packed position. */
public class SelectField {
    public String name;
    public final ArrayList<String> options = new ArrayList<>();
    public int selectedIndex = -1;
    public boolean rightToLeft;
    public long position;

    public SelectField(String name, long position) {
        this.name = name;
        this.position = position;
    }
}
