package app.render;

public class MqvSpec {
}
