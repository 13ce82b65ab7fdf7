package app.render;

public class XmlCursor {
}
