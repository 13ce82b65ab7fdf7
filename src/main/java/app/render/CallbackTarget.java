/*
 * Marks a type as a TargetBase that adds no members of its own.
 */
package app.render;

public interface CallbackTarget extends TargetBase {}
