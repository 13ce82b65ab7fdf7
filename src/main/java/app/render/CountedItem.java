/*
 * An Item that can also report how many it holds through count.
 */
package app.render;

public interface CountedItem extends Item {
    int count();
}
