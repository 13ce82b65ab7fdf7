package app.render;

public class Metadata {
}
