package app.render;

import java.util.ArrayList;

/// <summary>
/// Represents an individual string of text with its style and font.
/// </summary>
public final class TextRun2 implements SliceProvider, TextSlice {
  public String text;
  public ShapedText style;
  public Brush parent;
  public FontSpec fontRef;
  public boolean visible;
  public TextMetrics metrics;

  public TextRun2(String text,
                   ShapedText style, Brush parent,
                   FontSpec fontRef,
                   boolean visible) {
    this.text = text;
    this.style = style;
    this.parent = parent;
    this.fontRef = fontRef;
    this.visible = visible;
    // Metrics are built once from style.glyphData, so a null style fails here and later style
    // changes do not update them.
    metrics = new TextMetrics(style.glyphData);
  }

  /// <summary>
  /// Converts this text run into a list of slices.
  /// </summary>
  /// <returns>
  /// A list holding only this text run.
  /// </returns>
  @Override
  public final ArrayList<Slice> asSingletonList() {
    ArrayList<Slice> slices = new ArrayList<Slice>(1);
    slices.add(this); return slices;
  }

  /// <summary>
  /// Computes the width of this text run.
  /// </summary>
  /// <returns>
  /// The relative width scaled by the font size.
  /// </returns>
  public final double computeWidth() {
    // For example, a relative width of 0.5 at font size 12 gives 6.
    return style.relativeWidth * fontRef.size;
  }

  /// <summary>
  /// Returns this item itself.
  /// </summary>
  @Override
  public final TextRun2 self() {
    return this;
  }

  /// <summary>
  /// Returns a new run with the same text, style, font and visibility.
  /// </summary>
  @Override
  public final TextRun2 copy() {
    // The result is a separate instance, so changes through it do not change this run.
    return new TextRun2(text, style, parent, fontRef, visible);
  }

  @Override
  public final String getText(){
	  return text;
  }


}
