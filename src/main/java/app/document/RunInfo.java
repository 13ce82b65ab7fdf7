package app.document;

/**
 * The formatting of one text run as FontNameTable reads it: its property map. A run sets a font
 * when its map holds any of the font keys (DocProperties.fontKeys). FontNameTable reads it; nothing
 * in the tree creates one yet.
 */
public class RunInfo {
    public PropertyMap props;

    public RunInfo(PropertyMap props) {
        this.props = props;
    }

    public PropertyMap getProps() {
        return this.props;
    }

    public boolean isFontSet() {
        if (this.props == null) {
            return false;
        }
        for (int key : DocProperties.fontKeys) {
            if (this.props.hasProperty(key)) {
                return true;
            }
        }
        return false;
    }

    /** The run's layout direction; null stands for LayoutDirection.DEFAULT. */
    public LayoutDirection direction;

    public LayoutDirection getDirection() {
        return (this.direction == null) ? LayoutDirection.DEFAULT : this.direction;
    }

    /** A run format of its own with the same direction and a copy of the property map. */
    public RunInfo copy() {
        PropertyMap copied = null;
        if (this.props != null) {
            copied = new PropertyMap();
            this.props.applyTo(copied, null);
        }
        RunInfo copy = new RunInfo(copied);
        copy.direction = this.direction;
        return copy;
    }
}
