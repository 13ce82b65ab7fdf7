/*
 * Plain data holder for one album image: AlbumAdapter loads its path and uses selected to pick the
 * selection icon.
 */
package app.entity;

public class AlbumItem {
    public String path;
    public String name;
    public boolean selected;

    public AlbumItem(String path, String name, boolean selected) {
        this.path = path;
        this.name = name;
        this.selected = selected;
    }
}
