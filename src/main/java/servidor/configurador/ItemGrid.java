/*
 * Abstract row type whose valores array holds one value per table column.
 */
package servidor.configurador;

public abstract class ItemGrid
{
    Object[] valores;
}
