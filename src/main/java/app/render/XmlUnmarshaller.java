package app.render;

public class XmlUnmarshaller {
}
