package app.render;

/** Document metadata as values under slash-separated paths, such as "dc/title". */
public interface MetadataTree {
    String get(String path);

    void put(String path, String value);
}
