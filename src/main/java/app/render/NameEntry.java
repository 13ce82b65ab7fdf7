package app.render;

public class NameEntry {
}
