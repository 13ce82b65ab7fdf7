package app.render;

public class MetadataSource {
}
