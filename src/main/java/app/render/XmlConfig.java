package app.render;

public class XmlConfig {
}
