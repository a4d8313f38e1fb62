package servidor.utiles;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JLabel;

// JLabel con el texto suavizado (antialiasing), para los titulos de los paneles
public class smoothJLabel extends JLabel {

    public smoothJLabel(String texto) {
        super(texto);
    }

    /**
     * The hint is set before super paints, because JLabel draws the text there.
     */
    protected void paintComponent(Graphics g) {
        ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        super.paintComponent(g);
    }
}
