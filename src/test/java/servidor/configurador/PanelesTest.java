/*
 * Checks that the category, waiting room, attention zone and position panels each open their own
 * frame from their main and show the seeded data.
 */
package servidor.configurador;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import javax.swing.JFrame;
import javax.swing.JTable;

import org.assertj.swing.core.GenericTypeMatcher;
import org.assertj.swing.core.NameMatcher;
import org.assertj.swing.finder.WindowFinder;
import org.assertj.swing.fixture.FrameFixture;
import org.junit.Test;

public class PanelesTest extends PruebaVentana {

    /** Lanza el main del panel y devuelve las filas del grid de su ventana propia */
    static String[][] panel(Runnable main, String grid) {
        lanzar(main);
        // Matching a showing frame by its named table means frames left open by earlier panels are
        // not picked up; the search waits up to 20 s.
        FrameFixture f = WindowFinder.findFrame(new GenericTypeMatcher<JFrame>(JFrame.class) {
            protected boolean isMatching(JFrame f) {
                return f.isShowing() && !robot.finder().findAll(f, new NameMatcher(grid, JTable.class, true)).isEmpty();
            }
        }).withTimeout(20000).using(robot);
        return f.table().contents();
    }

    @Test
    public void cadaPanelSeAbreEnSuVentanaConLosDatos() throws Exception {
        baseDatos("INSERT INTO confiSer (parametro, valor) VALUES ('servidor','1')",
                "INSERT INTO SalasEspera (TextoSalaEspera, TiempoEspera) VALUES ('SALA A', 30)",
                "INSERT INTO SalasAtencion (TextoSalaAtencion) VALUES ('PLANTA 1')",
                "INSERT INTO Puestos (Puesto, Capacidades, Exclusivo, IdSalaAtencion) VALUES (3,'A',1,1)");
        // Row index 2 is the third of the built-in categories.
        assertEquals("[3, OTROS, 2]", Arrays.toString(panel(() -> frmCategoriasEsta.main(null), "gridCategorias")[2]));
        assertEquals("[[1, SALA A, 30]]", Arrays.deepToString(panel(() -> frmSalasEspera.main(null), "gridSalasEspera")));
        assertEquals("[[1, PLANTA 1]]", Arrays.deepToString(panel(() -> frmZonasAtencion.main(null), "gridZonasAtencion")));
        // The position shows the text PLANTA 1 in place of IdSalaAtencion 1, and Exclusivo 1 as
        // true.
        assertEquals("[[3, A, PLANTA 1, true]]", Arrays.deepToString(panel(() -> frmPuestos.main(null), "gridPuestos")));
    }
}
