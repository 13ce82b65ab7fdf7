/*
 * Supplies one static default PropertyMap, filled once when the class loads, that getDefaults
 * returns for every subclass instance. It also classifies formula nodes as atoms. isLeafAtom
 * decides by node type code. isInlineAtom switches between that test and a style-code test
 * depending on isInline, which subclasses may override.
 */
package app.document;

/**
 * The default formula options.
 */
public abstract class FormulaDefaults extends PropertyMap
{

    /**
     * Public and non-final, and getDefaults reads it on each call, so assigning a new map changes
     * the defaults every instance sees.
     */
    public static PropertyMap defaults;

    /**
     * Keys are numeric property ids, and values mix ints, chars and booleans.
     */
    static
    {
        defaults = new InertStyle();
        defaults.setProperty(15010, 1);
        defaults.setProperty(15030, 1);
        defaults.setProperty(15040, '\u0302');
        defaults.setProperty(15050, false);
        defaults.setProperty(15060, false);
        defaults.setProperty(15070, false);
        defaults.setProperty(15080, false);
        defaults.setProperty(15090, false);
        defaults.setProperty(15100, false);
        defaults.setProperty(15110, false);
        defaults.setProperty(15120, false);
        defaults.setProperty(15130, false);
        defaults.setProperty(15140, false);
        defaults.setProperty(15170, false);
        defaults.setProperty(15160, true);
        defaults.setProperty(15180, '(');
        defaults.setProperty(15190, ')');
        defaults.setProperty(15200, '\u2502');
        defaults.setProperty(15210, false);
        defaults.setProperty(15220, 0);
        defaults.setProperty(15270, 0);
        defaults.setProperty(15260, 0);
        defaults.setProperty(15230, 2);
        defaults.setProperty(15240, false);
        defaults.setProperty(15250, false);
        defaults.setProperty(15290, 1);
        defaults.setProperty(15300, 0);
        defaults.setProperty(15280, '\u23DF');
        defaults.setProperty(15310, true);
        defaults.setProperty(15320, false);
        defaults.setProperty(15330, false);
        defaults.setProperty(15450, false);
        defaults.setProperty(15340, false);
        defaults.setProperty(15460, 0);
        defaults.setProperty(15470, false);
        defaults.setProperty(15480, 0);
        defaults.setProperty(15490, 0);
        defaults.setProperty(15500, 0);
        defaults.setProperty(15510, -1);
        defaults.setProperty(15520, false);
        defaults.setProperty(15530, false);
        defaults.setProperty(15045, '\u222B');
        defaults.setProperty(15540, false);
        defaults.setProperty(15550, false);
    }

    /**
     * Whether a node counts as a leaf atom.
     *
     * @param node the node to check
     */
    public static boolean isLeafAtom(Node2 node)
    {
        // Code 35 is cast to BlockNode and answers by its environment's stretchability; code 28 is
        // cast to StructuredDocumentTag and counts only at level 1; the listed codes always count,
        // and every other code does not.
        switch (node.getTypeCode())
        {
            case 35:
                return ((BlockNode)node).environment.isStretchable();
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 33:
            case 34:
                return true;

            case 28:
                return (((StructuredDocumentTag)node).level == 1);
            default:
                return false;
        }

    }

    /**
     * In inline mode only styled nodes of style code 8 match; otherwise leaf atoms do.
     */
    public boolean isInlineAtom(Node2 node)
    {
        // In inline mode leaf atoms stop matching: a type-35 block with style code 8 matches,
        // while a type-9 node, a leaf, does not.
        if (this.isInline())
        {
            if (node.getTypeCode() == 35)
            {
                return ((BlockNode)node).environment.getStyleCode() == 8;
            }

            return false;
        }

        return isLeafAtom(node);
    }

    /**
     * True by default.
     */
    public boolean isInline()
    {
        return true;
    }

    public abstract int getStyleCode();

    /**
     * True by default.
     */
    public boolean isStretchable()
    {
        return true;
    }

    @Override
    public final PropertyMap getDefaults()
    {
        return defaults;
    }

    /**
     * Stores the character under key when isSet (it differs from the default); otherwise drops the
     * key, so that the default applies.
     */
    public final void setCharacter(int key, char ch, boolean isSet)
    {
        this.setWithFlag(key, ch, isSet);
    }
}
