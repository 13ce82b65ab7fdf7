package app.render;

public class ResourceReference {
}
