package app.render;

public class XamlWriter {
}
