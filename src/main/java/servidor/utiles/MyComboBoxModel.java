/*
 * Combo model that ignores attempts to select an ItemCombo marked not seleccionable; null still
 * clears the selection, and a non-ItemCombo throws ClassCastException.
 */
package servidor.utiles;

import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

public class MyComboBoxModel extends DefaultComboBoxModel {

    public MyComboBoxModel(Object[] items) {
        super(items);
    }

    public MyComboBoxModel(Vector v) {
        super(v);
    }
    public MyComboBoxModel() {
    }

    public void setSelectedItem(Object anItem) {
        ItemCombo itc = (ItemCombo) anItem;
        if (itc == null || itc.isSeleccionable()) {
            super.setSelectedItem(anItem);
        }
    }


}
