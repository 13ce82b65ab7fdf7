package app.render;

public class XmlElementNode {
}
