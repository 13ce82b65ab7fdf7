package app.document;

public final class SumRangeOp extends OperandCombiner
{
  @Override
  public final int precedence() { return 4; }
  
  @Override
  public final BoolValue combine(ComparableValue a, ComparableValue b)
  {
    // The result keeps the larger precision and the sum of both operands.
    int precision = Math.max(
      a.precision, b.precision);
    
    return ComparableValue.create(a, b, 
      a.value + b.value, precision);
  }
}
