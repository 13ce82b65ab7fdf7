package app.render;

public class Vector2 {
}
