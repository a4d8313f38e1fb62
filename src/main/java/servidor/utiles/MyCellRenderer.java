package servidor.utiles;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

// Muestra cada ItemCombo por su descripcion; los no seleccionables, en gris (deshabilitados)
public class MyCellRenderer extends DefaultListCellRenderer {

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        if (value != null) {
            setEnabled(((ItemCombo) value).isSeleccionable());
        }
        return this;
    }
}
