package app.render;

public abstract class OctetString {
}
