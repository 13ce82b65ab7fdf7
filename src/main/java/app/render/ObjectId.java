package app.render;

public class ObjectId {
}
