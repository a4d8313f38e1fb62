/*
 * Combo box of ItemCombo entries, built on MyComboBoxModel, which refuses items whose
 * isSeleccionable is false, and drawn by MyCellRenderer. It registers itself as its own item
 * listener so it can remember the key of the last deselected item. Lookups by clave compare with
 * equals and skip items whose key is null.
 */
package servidor.utiles;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

public class MyComboBox extends JComboBox implements ItemListener {
    /**
     * Empty until the first deselection happens.
     */
    private String anteriorclaveseleccionada = "";

    public MyComboBox() {
        super(new MyComboBoxModel());
        addItemListener(this);
        setRenderer(new MyCellRenderer());
    }

    public String getClaveAnterior() {
        return anteriorclaveseleccionada;
    }

    public MyComboBox(ItemCombo[] cm) {
        super(new MyComboBoxModel(cm));
        addItemListener(this);
        setRenderer(new MyCellRenderer());
    }

    /**
     * Selects the first selectable item with that key; if none matches, the selection is left
     * unchanged.
     */
    public void setSeleccionado(String clave) {
        MyComboBoxModel mcbm = (MyComboBoxModel) getModel();
        for (int i = 0; i < mcbm.getSize(); i++) {
            ItemCombo itc = (ItemCombo) mcbm.getElementAt(i);
            if (itc.getClave() != null && itc.getClave().equals(clave) && itc.isSeleccionable()) {
                setSelectedIndex(i);
                break;
            }
        }
    }

    public ItemCombo getItem(String clave) {
        MyComboBoxModel mcbm = (MyComboBoxModel) getModel();
        for (int i = 0; i < mcbm.getSize(); i++) {
            ItemCombo itc = (ItemCombo) mcbm.getElementAt(i);
            if (itc.getClave() != null && itc.getClave().equals(clave)) {
                return itc;
            }
        }
        return null;
    }

    /**
     * Overloads rather than overrides setSelectedItem(Object); an out-of-range index gives a null
     * item, and -1 then clears the selection.
     */
    public void setSelectedItem(int index) {
        ItemCombo itc = (ItemCombo) getItemAt(index);
        if (itc == null || itc.isSeleccionable()) {
            setSelectedIndex(index);
        }
    }

    public ItemCombo getSelectedItemCombo() {
        int inxselected = getSelectedIndex();
        if (inxselected == -1) {
            return null;
        } else {
            return (ItemCombo) getItemAt(inxselected);
        }
    }

    public void itemStateChanged(ItemEvent e) {
        // al deseleccionar un elemento se guarda su clave como la anterior
        if (e.getStateChange() == ItemEvent.DESELECTED) {
            anteriorclaveseleccionada = ((ItemCombo) e.getItem()).getClave();
        }
    }
}
