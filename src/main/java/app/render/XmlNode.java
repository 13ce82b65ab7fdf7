package app.render;

public class XmlNode {
}
