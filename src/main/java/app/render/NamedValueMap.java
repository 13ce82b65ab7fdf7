package app.render;

public class NamedValueMap {
}
