// Stand-in for the app framework's selectable list item.
package stark.common.basic.bean;

public class SelBean {
    private boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
