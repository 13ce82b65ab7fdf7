package app.render;

public class Provider {
}
