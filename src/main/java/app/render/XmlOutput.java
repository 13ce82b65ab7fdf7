package app.render;

public interface XmlOutput {
}
