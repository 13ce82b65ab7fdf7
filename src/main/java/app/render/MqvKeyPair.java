package app.render;

public class MqvKeyPair {
}
