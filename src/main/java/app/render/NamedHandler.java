package app.render;

public class NamedHandler {
}
