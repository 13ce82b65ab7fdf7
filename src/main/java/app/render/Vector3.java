package app.render;

public class Vector3 {
}
