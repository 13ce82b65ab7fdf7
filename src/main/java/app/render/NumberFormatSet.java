package app.render;

public class NumberFormatSet {
}
