/*
 * Carries one private key parameter object, null until assigned.
 */
package app.render;

public final class KeyHolder
{
    public PrivateKeyParams key;
}
