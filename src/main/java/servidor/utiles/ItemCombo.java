/*
 * Holds one entry for a choice list: a key, a display text, an attached object of any type and a
 * flag telling whether it may be chosen. Every constructor funnels through crearItem, so anything
 * a constructor leaves out becomes a null key, a null object or a selectable entry. All fields
 * stay mutable through setters.
 */
package servidor.utiles;

public class ItemCombo {
    private String clave;
    private String descripcion;
    private boolean seleccionable;
    private Object dato;

    public ItemCombo(String clave, String descripcion, Object dato, boolean seleccionable) {
        crearItem(clave, descripcion, dato, seleccionable);
    }

    public ItemCombo(String clave, String descripcion, Object dato) {
        crearItem(clave, descripcion, dato, true);
    }

    public ItemCombo(String clave, String descripcion) {
        crearItem(clave, descripcion, null, true);
    }

    public ItemCombo(String descripcion) {
        crearItem(null, descripcion, null, true);
    }

    /**
     * Builds an entry with no key and no data whose selectable flag is given, so passing false
     * gives an entry that is shown but not choosable.
     */
    public ItemCombo(String descripcion, boolean seleccionable) {
        crearItem(null, descripcion, null, seleccionable);
    }

    /**
     * Returns only the description, so a list that renders items through toString shows that text;
     * a null description yields null.
     */
    public String toString() {
        return descripcion;
    }

    public String getClave() {
        return clave;
    }

    public void setClave(String clave) {
        this.clave = clave;
    }

    public boolean isSeleccionable() {
        return seleccionable;
    }

    public void setSeleccionable(boolean seleccionable) {
        this.seleccionable = seleccionable;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public Object getDato() {
        return dato;
    }

    public void setDato(Object dato) {
        this.dato = dato;
    }

    /**
     * Assigns all four fields in one place, so every constructor sets the same fields and only the
     * values differ.
     */
    private void crearItem(String clave, String descripcion, Object dato, boolean seleccionable) {
        this.clave = clave;
        this.descripcion = descripcion;
        this.dato = dato;
        this.seleccionable = seleccionable;
    }

}
