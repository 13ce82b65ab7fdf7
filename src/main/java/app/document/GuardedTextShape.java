/*
 * A shape whose title, description, alt text, hidden and decorative flags are all gated on
 * owner.isTextEditable(): when it is false, setters do nothing and getters return an empty string
 * or false. Section and shape accessors read and write the state and layout holders of
 * bodyProperties, so that field must be set before they are used. The shape type is fixed at 7,
 * there is no style reference and line settings are ignored.
 */
package app.document;

public class GuardedTextShape extends ShapeBase implements Themed {
  public ShapeFormat2 shapeProperties;
  public TableContext bodyProperties;
  /** The diagram's colours and style definition parts, as DiagramRelsParser reads them. */
  public ColorsDefinition colorDefinition;
  public StyleDefinition styleDefinition;
  public TextStyleInfo textStyle;
  public LinkInfo linkInfo;

  @Override
  public final void setTitle(String value) {
    if (owner.isTextEditable()) {
      super.setTitle(value);
    }

    return;
  }

  @Override
  public final boolean isHidden() {
    // Both must hold: a non-editable owner reports false whatever the base flag says.
    return owner.isTextEditable() && super.isHidden();
  }

  @Override
  public final String getTitle() {
    if (owner.isTextEditable()) {
      return super.getTitle();
    }

    return "";
  }

  @Override
  public final String getAltText() {
    if (owner.isTextEditable()) {
      return super.getAltText();
    }

    return "";
  }

  @Override
  public final String getDescription() {
    if (owner.isTextEditable()) {
      return super.getDescription();
    }

    return "";
  }

  @Override
  public final void setHidden(boolean value) {
    if (owner.isTextEditable()) {
      super.setHidden(value);
    }
  }

  @Override
  public final void setDescription(String value) {
    if (owner.isTextEditable()) {
      super.setDescription(value);
    }
  }

  @Override
  public final boolean isDecorative() {
    return owner.isTextEditable() && super.isDecorative();
  }

  @Override
  public final AbstractShape getSection() {
    // Reads through bodyProperties, so a null bodyProperties throws NullPointerException here and
    // in the three accessors that follow.
    return bodyProperties.state.get();
  }

  @Override
  public final void setShape(AbstractShape mapping) {
    bodyProperties.state.value = mapping;
  }

  @Override
  public final Shape getShape() {
    return bodyProperties.layout.get();
  }

  @Override
  public final void setFill(Shape mapping) {
    bodyProperties.layout.value = mapping;
  }

  @Override
  public final int getShapeType() {
    return 7;
  }

  @Override
  public final Cache getStyleReference() {
    return null;
  }

  @Override
  public final void setLine(Cache cache) {
  }
}
