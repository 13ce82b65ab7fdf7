package app.render;

public class RegisterTask {
}
