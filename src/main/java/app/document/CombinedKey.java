package app.document;

public
class CombinedKey extends KeyBase {
    public AbstractTemplate first;
    public KeyBase second;


    public CombinedKey(AbstractTemplate first, KeyBase second) {
        this.first = first;
        this.second = second;
    }


    /**
     * Length and default state come from the second key only.
     */
    @Override
    public final int getLength() {
        return second.getLength();
    }


    @Override
    public final String getName() {
        // Codes are joined with an underscore.
        return first.getCode() + '_' + second.getCode();
    }


    @Override
    public final LayoutPosition getKey() {
        return first.getKey().plus(second.getKey());
    }


    @Override
    public final String getText() {
        return first.getText() + second.getText();
    }


    @Override
    public final boolean isDefault() {
        return second.isDefault();
    }


    @Override
    public final boolean matches(LocaleTree tree, int searchFlags) {
        // Both must match. The second is not checked when the first fails.
        return (first.matches(tree, searchFlags) && second.matches(tree, searchFlags));
    }

}
