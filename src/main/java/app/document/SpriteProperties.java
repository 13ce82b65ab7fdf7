/*
 * Abstract view of a sprite's position, size, appearance, layering and state. Every accessor is
 * left to subclasses except reportStatus, which writes through the RenderContext held in sprite.
 */
package app.document;

import app.render.StringUtil;

public abstract class SpriteProperties {

    /**
     * Must be set before reportStatus is called, because both of its branches dereference it.
     */
    public RenderContext sprite;

    /**
     * The extra flag on the X and Y setters is given its meaning by each subclass.
     */
    public abstract void setX(double value, boolean flag);

    public abstract void setY(double value, boolean flag);

    public abstract boolean isVisible();

    public abstract double getOpacity();

    public abstract double getX();

    public abstract double getY();

    public abstract int getKind();

    public abstract boolean isLocked();

    /**
     * A string accepted by StringUtil.isNotEmpty is stored as property 898 through the sprite's
     * property table. Any other value removes property 898 instead, so this method never stores an
     * empty status. Setting and removing go through different calls: the property table for the
     * first, the sprite itself for the second.
     */
    public void reportStatus(String reportStatus) {
        if (StringUtil.isNotEmpty(reportStatus)) {
            sprite.propertyTable.setProperty(898, reportStatus);
        } else {
            this.sprite.removeProperty(898);
        }
    }

    public abstract double getRight();

    public abstract void setVisible(boolean value);

    public abstract int getIndex();

    public abstract String getLabel();

    public abstract int getZIndex();

    public abstract double getBottom();

    public abstract int getMode();

    public abstract void setRight(double value);

    public abstract int getColor();

    public abstract double getTop();

    public abstract void setTop(double value);

    public abstract void setLayer(int value);

    public abstract boolean isItalic();

    public abstract OleObjectHolder getFont();

    public abstract void setLabel(String value);

    public abstract void setIndex(int value);

    public abstract String getTitle();

    public abstract StyleReader getStyleReader();

    public abstract double getLeft();

    public abstract void setLeft(double value);

    public abstract int getFlags();

    public abstract void setBottom(double value);

    public abstract boolean isEnabled();

    public abstract double getScaleX();

    public abstract String getName();

    public abstract void setZIndex(int value);

    public abstract boolean isDirty();

    public abstract boolean isSticky();

    public abstract boolean isHidden();

    public abstract void setName(String value);

    public abstract int getPriority();

    public abstract double getWidth();

    public abstract void setPriority(int value);

    public abstract void setWidth(double value);

    public abstract void setRotation(double value);

    public abstract double getHeight();

    public abstract double getRotation();

    public abstract int getSize();

    public abstract double getScaleY();

    public abstract void setOpacity(double value);

    public abstract int getLayer();

    public abstract void setSize(int value);

    public abstract boolean isBold();

    public abstract boolean isActive();

    public abstract void setKind(int value);

    public abstract void setMode(int value);

    public abstract Paint2 getPaint();

    public abstract boolean isSelected();

    public abstract void setBold(boolean value);

    public abstract void setColor(int value);

    public abstract void setItalic(boolean value);
}
