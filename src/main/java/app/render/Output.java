package app.render;

/** Where a render visitor puts the nodes it produces (a group being built). */
public interface Output {
    void add(Object node);
}
