package app.render;

public class NamedDomain {
}
