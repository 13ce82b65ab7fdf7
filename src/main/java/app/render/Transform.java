package app.render;

public class Transform {
}
