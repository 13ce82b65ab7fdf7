/*
 * Holds a drawing area's size and canvas and builds the helpers that lay out and paint into it.
 */
package app.render;

public final class TextBox {
   public float width;
   public float height;
   public Visitor2 visitor;
   public TextBoxListener listener;
   public LayoutEngine layout;
   public Painter painter;
   public InputSource canvas;
   public Paint2 defaultPaint;

   public TextBox(InputSource canvas, float width, float height) {
      this.width = width;
      this.height = height;
      this.canvas = canvas;
      // One wrapper is shared by layout and painter, so both act on the same target; listener and
      // visitor are given this box.
      CanvasWrapper target = new CanvasWrapper(canvas);
      this.layout = new LayoutEngine(target);
      this.painter = new Painter(target);
      this.listener = new TextBoxListener(this);
      this.visitor = new Visitor2(this);
      this.defaultPaint = Defaults.paint;
   }
}
