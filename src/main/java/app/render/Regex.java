package app.render;

public class Regex {
}
