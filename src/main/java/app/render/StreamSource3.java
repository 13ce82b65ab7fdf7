package app.render;

public class StreamSource3 {
}
