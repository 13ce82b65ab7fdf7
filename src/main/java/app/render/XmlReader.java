package app.render;

public abstract class XmlReader {
}
