package app.render;

public interface MetadataTree {
}
