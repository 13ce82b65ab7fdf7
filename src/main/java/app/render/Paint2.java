package app.render;

public class Paint2 {
}
