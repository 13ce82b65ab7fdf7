package app.render;

public class XmlEscapeWriter {
}
