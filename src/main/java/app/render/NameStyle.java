package app.render;

public class NameStyle {
}
