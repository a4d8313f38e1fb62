/*
 * Tooltip whose painting is delegated to MultiLineToolTipUI.
 */
package servidor.utiles;

import javax.swing.JToolTip;

public class MultiLineToolTip extends JToolTip {

    public MultiLineToolTip() {
        setUI(new MultiLineToolTipUI());
    }
}
