/*
 * Lays out a function in a formula as two child boxes, one for the name and one for the argument,
 * which the constructor creates and attaches. Incoming children are routed into one of them by
 * their source environment kind. Layout spaces the pair by a fraction of the font size and adjusts
 * vertical spacing before and after through WordMlWriter.
 */
package app.document;

import app.render.Bounds;

public final class FunctionElement
  extends FormulaBox
{
  public FormulaBox nameElement;
  public FormulaBox argElement;
  
  /**
   * Kind 14 goes to the name box and kind 8 to the argument box; any other kind throws.
   */
  @Override
  public final void addChild(FormulaBox child)
  {
    FormulaBox targetElement;
    switch (child.sourceNode.environment.getKind())
    {
    case 14: 
      targetElement = nameElement;
      break;
    case 8: 
      targetElement = argElement;
      break;
    default: 
      throw new IllegalArgumentException("Function element can have only function name and argument parts.");
    }
    targetElement.addChild(child);
  }
  
  @Override
  public final void onBeforeLayout()
  {
    WordMlWriter.adjustTopSpacing(this);
  }
  
  @Override
  public final void onAfterLayout()
  {
    WordMlWriter.adjustBottomSpacing(this);
  }
  
  @Override
  public final void layoutChildren()
  {
    // For the first child of a parent in display mode 0, the name box gets a spacer built from the
    // ascent and from half of ascent minus descent.
    if ((parent.sourceNode.getDisplayMode() == 0) && (indexInParent == 0)) {
      addSpacer(nameElement, getFontMetrics().getAscent(), (getFontMetrics().getAscent() - getFontMetrics().getDescent()) / 2.0F);
    }
    nameElement.render();
    argElement.render();
    // A taller argument is shifted by 0.075 of the font size and its axis height is raised by the
    // same amount; at 20 pt that is 1.5.
    if (argElement.bounds.height > nameElement.bounds.height)
    {
      float f = style.getFontSize() * 0.075F;
      WordMlWriter.offsetWithBounds(argElement, 0.0F, f);
      argElement.axisHeight = (argElement.getAxisHeight() + f);
    }
    super.layoutChildren();
  }
  
  @Override
  public final void measureChildren()
  {
    super.measureChildren();
    
    Bounds bounds = nameElement.bounds;
    float x = bounds.x;
    float y = bounds.y;
    float width = bounds.width;
    // The name box is widened by 0.075 of the font size unless the argument begins with an
    // operator; at 12 pt this adds 0.9.
    float newWidth = (MathTables.startsWithOperator(argElement) ? 0.0F : 0.075F) * style.getFontSize() + width;
    float height = bounds.height;
    nameElement.bounds = new Bounds(x, y, newWidth, height);
  }
  
  public FunctionElement(OptionsHolder formula, BlockNode node)
  {
    super(formula, node);
    nameElement = new FormulaBox(formula, node);
    argElement = new FormulaBox(formula, node);
    // super.addChild attaches the two boxes directly instead of routing them by kind.
    super.addChild(nameElement);
    super.addChild(argElement);
  }
}
