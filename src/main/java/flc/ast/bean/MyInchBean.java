/*
 * Holds one size option: a display name, a width and a height kept as text, and an integer
 * padding, with the selection state inherited from SelBean.
 */
package flc.ast.bean;

import stark.common.basic.bean.SelBean;

public class MyInchBean extends SelBean {
    public String name;
    public String width;
    public String height;
    /**
     * Padding is stored as an int, while width and height are strings.
     */
    public int padding;

    public MyInchBean(String name, String width, String height, int padding) {
        this.name = name;
        this.width = width;
        this.height = height;
        this.padding = padding;
    }

    public String getHeight() {
        return height;
    }

    public String getName() {
        return name;
    }

    public int getPadding() {
        return padding;
    }

    public String getWidth() {
        return width;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    public void setWidth(String width) {
        this.width = width;
    }
}
