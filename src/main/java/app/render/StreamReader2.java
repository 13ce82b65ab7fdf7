package app.render;

public class StreamReader2 {
}
