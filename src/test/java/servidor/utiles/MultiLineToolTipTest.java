/*
 * Checks that a second, longer tooltip line adds fm.getHeight() to the height and widens the tip
 * by the width gap between that line and 'corta'.
 */
package servidor.utiles;

import static org.junit.Assert.assertEquals;

import java.awt.Dimension;
import java.awt.FontMetrics;

import org.junit.Test;

public class MultiLineToolTipTest {

    @Test
    public void unaLineaPorCadaSaltoYAnchoDeLaMasLarga() {
        MultiLineToolTip tip = new MultiLineToolTip();
        tip.setTipText("corta");
        Dimension una = tip.getPreferredSize();
        tip.setTipText("corta\nuna linea mucho mas larga");
        Dimension dos = tip.getPreferredSize();
        FontMetrics fm = tip.getFontMetrics(tip.getFont());
        assertEquals(una.height + fm.getHeight(), dos.height);
        assertEquals(una.width + fm.stringWidth("una linea mucho mas larga") - fm.stringWidth("corta"), dos.width);
    }
}
