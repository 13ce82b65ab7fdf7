package app.render;

public class Settings2 {
}
