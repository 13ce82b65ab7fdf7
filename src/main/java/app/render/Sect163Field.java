package app.render;

public class Sect163Field {
}
