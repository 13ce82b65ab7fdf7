package app.render;

public class NamespaceContext {
}
