package app.render;

public class ResourceCache {
}
