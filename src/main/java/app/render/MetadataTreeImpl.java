package app.render;

public class MetadataTreeImpl {
}
