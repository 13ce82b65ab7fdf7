package app.render;

/** An action that goes to a destination in the same document. */
public final class GoToAction extends PdfAction {
    public final Destination destination;

    public GoToAction(Destination destination) {
        this.destination = destination;
    }

    @Override
    public void write(PdfWriter2 writer) {
        writer.write("/D ");
        destination.write(writer);
    }

    @Override
    public String getType() {
        return "GoTo";
    }
}
