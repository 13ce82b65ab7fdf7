package app.render;

public class UtcOffset {
}
