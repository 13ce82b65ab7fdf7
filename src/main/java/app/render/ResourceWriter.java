package app.render;

public class ResourceWriter {
}
