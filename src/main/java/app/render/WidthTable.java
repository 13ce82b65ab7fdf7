package app.render;

public class WidthTable {
}
