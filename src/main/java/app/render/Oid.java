package app.render;

public class Oid {
}
