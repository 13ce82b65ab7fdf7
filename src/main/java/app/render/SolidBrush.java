package app.render;

public class SolidBrush {
}
