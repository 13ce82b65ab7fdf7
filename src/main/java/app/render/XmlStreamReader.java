package app.render;

public class XmlStreamReader {
}
