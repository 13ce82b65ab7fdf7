package app.render;

public class XmlRawReader {
}
