/*
 * Paints a Swing tooltip as several lines by splitting its text on '\n' with Global.split. paint
 * and getPreferredSize both take their lines from lineas, so the size computed always matches what
 * is drawn.
 */
package servidor.utiles;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JToolTip;
import javax.swing.plaf.basic.BasicToolTipUI;

// Tooltip de varias lineas: una linea por cada '\n' del texto
public class MultiLineToolTipUI extends BasicToolTipUI {

    public void paint(Graphics g, JComponent c) {
        FontMetrics fm = c.getFontMetrics(c.getFont());
        Insets ins = c.getInsets();
        String[] lineas = lineas(c);
        g.setColor(c.getForeground());
        for (int i = 0; i < lineas.length; i++) {
            // Baseline of line i is the top inset plus the ascent plus i line heights, e.g. ascent
            // 12 and height 15 put the second line at top+27.
            g.drawString(lineas[i], ins.left + 3, ins.top + fm.getAscent() + i * fm.getHeight());
        }
    }

    public Dimension getPreferredSize(JComponent c) {
        FontMetrics fm = c.getFontMetrics(c.getFont());
        Insets ins = c.getInsets();
        String[] lineas = lineas(c);
        int ancho = 0;
        for (int i = 0; i < lineas.length; i++) {
            ancho = Math.max(ancho, fm.stringWidth(lineas[i]));
        }
        // The extra 6 gives 3 px on each side, matching the 3 px offset in paint. Null text gives
        // zero lines and leaves only the insets.
        return new Dimension(ins.left + ins.right + ancho + 6, ins.top + ins.bottom + lineas.length * fm.getHeight());
    }

    private String[] lineas(JComponent c) {
        String texto = ((JToolTip) c).getTipText();
        return texto == null ? new String[0] : Global.split(texto, '\n');
    }
}
