/*
 * Checks that MyComboBox ignores an item built as not selectable, selects by key while keeping the
 * previous key, clears on -1, and draws unselectable items disabled.
 */
package servidor.utiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;

import org.junit.Test;

public class MyComboBoxTest {

    @Test
    public void soloSeleccionaLosSeleccionablesYRecuerdaLaClaveAnterior() {
        ItemCombo uno = new ItemCombo("A", "Uno");
        ItemCombo dos = new ItemCombo("B", "Dos", null, false);
        MyComboBox combo = new MyComboBox(new ItemCombo[] {uno, dos, new ItemCombo("C", "Tres")});

        // Both tries aim at B, first by position 1 and then by item, and B was built with false,
        // so A stays selected.
        combo.setSelectedItem(1);
        combo.setSelectedItem(dos);
        assertEquals("A", combo.getSelectedItemCombo().getClave());

        combo.setSeleccionado("C");
        assertEquals("C", combo.getSelectedItemCombo().getClave());
        // Selecting C by key records A as the previous key.
        assertEquals("A", combo.getClaveAnterior());

        combo.setSelectedItem(-1);
        assertNull(combo.getSelectedItemCombo());

        Component celda = combo.getRenderer().getListCellRendererComponent(new JList(), dos, 1, false, false);
        assertEquals("Dos", ((JLabel) celda).getText());
        assertFalse(celda.isEnabled());
        assertTrue(combo.getRenderer().getListCellRendererComponent(new JList(), uno, 0, false, false).isEnabled());
    }
}
