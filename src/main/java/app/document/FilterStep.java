/*
 * Evaluates a source and hands a non-error ComparableValue result to the subclass's apply. An
 * error result is returned unchanged, and any other result that is not comparable becomes a syntax
 * error. isPure reports true.
 */
package app.document;

public abstract class FilterStep extends OperatorToken implements ValueFactory
{
    @Override
    public final BoolValue create(ValueSource s)
    {
        BoolValue state;
        
        state = s.evaluate();
        
        if (!state.isError())
        {
            if ((state instanceof ComparableValue) == false)
            {
                state = ErrorValue.syntaxError();
            }
            else
            {
                ComparableValue c = (ComparableValue) state;
                
                return state = apply(c);
            }
        }
        
        return state;
    }
    
    public abstract BoolValue apply(ComparableValue e);

    @Override
    public boolean isPure()
    {
        return true;
    }
    
}
