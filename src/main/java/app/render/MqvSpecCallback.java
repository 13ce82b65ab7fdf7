package app.render;

public class MqvSpecCallback {
}
