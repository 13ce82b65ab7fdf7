package app.render;

public class NotifyingInputStream {
}
