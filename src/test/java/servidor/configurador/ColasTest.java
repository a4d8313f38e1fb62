/*
 * Covers the Colas tab: adding and editing a queue through the dialog and checking the stored row,
 * rejecting an empty description or a letter already in use, and reloading the grid when the tab
 * is shown again. Setup adds room SALA A, which gets id 1, and queue A with category code '1'.
 */
package servidor.configurador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Arrays;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.assertj.swing.core.matcher.JButtonMatcher;
import org.assertj.swing.fixture.DialogFixture;
import org.assertj.swing.fixture.JComboBoxFixture;
import org.junit.BeforeClass;
import org.junit.Test;

public class ColasTest extends PruebaVentana {
    /**
     * Lists the columns of queue B explicitly, so the expected strings do not depend on the
     * table's column order.
     */
    static final String COLA = "SELECT Cola, Descripcion, CodigoEstadistico, IdSalaEspera, Activa, Bonificacion, CitaPrevia,"
            + " Cerrada, Numero, NifObligatorio, ColaEspecial, HuecosOpe, UmbralSuplencia, TiempoMedio FROM Colas WHERE Cola='B'";

    @BeforeClass
    public static void arranque() throws Exception {
        baseDatos("INSERT INTO confiSer (parametro, valor) VALUES ('servidor','1')",
                "INSERT INTO SalasEspera (TextoSalaEspera, TiempoEspera) VALUES ('SALA A', 30)",
                "INSERT INTO Colas (Cola, Descripcion, CodigoEstadistico, IdSalaEspera, Activa, Bonificacion, CitaPrevia,"
                        + " Cerrada, Numero, NifObligatorio, ColaEspecial, HuecosOpe) VALUES ('A','Uno','1',1,1,5,1,0,0,0,0,1)");
        arrancar();
        ventana.tabbedPane().selectTab("Colas");
    }

    /**
     * Returns the n-th combo box of the dialog in component search order; here 0 is the category
     * and 1 is the room.
     */
    static JComboBoxFixture lista(DialogFixture d, int n) {
        return new JComboBoxFixture(robot, componente(d.target(), JComboBox.class, n));
    }

    @Test
    public void altaYModificacion() throws Exception {
        // The grid shows the category description and the room text in place of code 1 and room id
        // 1.
        assertEquals("A|Uno|GENERAL|SALA A|true|5|false|false|0|true|true", grid().get(0));

        pulsar("Nuevo");
        DialogFixture d = dialogo("Mantenimiento Colas");
        campo(d.target(), 0).enterText("b");
        campo(d.target(), 1).enterText("Dos");
        campo(d.target(), 3).enterText("-3");
        lista(d, 0).selectItem("OTROS");
        lista(d, 1).selectItem("SALA A");
        casilla(d, "Activa: ").uncheck();
        casilla(d, "NIFO: ").check();
        casilla(d, "Esp: ").check();
        casilla(d, "Ges.Huecos: ").uncheck();
        aceptar(d);
        aviso("crear la cola: B").yesButton().click();
        // The letter "b" is stored as B, OTROS as code 2, SALA A as id 1, and the bonus -3 as
        // typed.
        esperar(Arrays.asList("B|Dos|2|1|FALSE|-3|FALSE|FALSE|0|TRUE|TRUE|TRUE|0|0"), () -> filas(COLA));

        pulsarFila(1, 2);
        d = dialogo("Mantenimiento Colas");
        // On edit the letter field is disabled, so the queue's key cannot be changed from the
        // dialog.
        assertFalse(componente(d.target(), JTextField.class, 0).isEnabled());
        campo(d.target(), 1).enterText("Dos bis");
        campo(d.target(), 2).enterText("4");
        campo(d.target(), 3).enterText("7");
        lista(d, 0).selectItem("GENERAL");
        // The empty choice stores room 0, as the expected row shows.
        lista(d, 1).selectItem("");
        casilla(d, "Activa: ").check();
        casilla(d, "NIFO: ").uncheck();
        casilla(d, "Esp: ").uncheck();
        casilla(d, "Ges.Huecos: ").check();
        casilla(d, "Ope.Huecos: ").uncheck();
        aceptar(d);
        // The third text field lands in UmbralSuplencia (4) and the fourth in Bonificacion (7).
        esperar(Arrays.asList("B|Dos bis|1|0|TRUE|7|TRUE|FALSE|0|FALSE|FALSE|FALSE|4|0"), () -> filas(COLA));
    }

    @Test
    public void rechazaLetraUsadaYDescripcionVaciaYRecargaAlVolver() throws Exception {
        List<String> antes = filas("SELECT * FROM Colas ORDER BY Cola");
        pulsar("Nuevo");
        DialogFixture d = dialogo("Mantenimiento Colas");
        campo(d.target(), 0).enterText("c");
        aceptar(d);
        aviso("La descripcion no puede estar vacia.").okButton().click();
        d.button(JButtonMatcher.withText("Cancelar")).click();

        pulsar("Nuevo");
        d = dialogo("Mantenimiento Colas");
        campo(d.target(), 0).enterText("a");
        campo(d.target(), 1).enterText("Otra");
        aceptar(d);
        // Lower-case "a" is rejected as clashing with the stored queue A.
        aviso("Letra de cola ya utilizada.").okButton().click();
        esperar(antes, () -> filas("SELECT * FROM Colas ORDER BY Cola"));

        // Changes made directly in the database are expected to show once the tab is left and
        // selected again.
        bd.createStatement().executeUpdate("INSERT INTO CategoriasEsta (CodigoEstadistico, CategoriaEsta) VALUES ('CP','CITA PREVIA')");
        bd.createStatement().executeUpdate("INSERT INTO SalasEspera (TextoSalaEspera, TiempoEspera) VALUES ('SALA B', 30)");
        bd.createStatement().executeUpdate("UPDATE Colas SET CodigoEstadistico='CP', IdSalaEspera=2 WHERE Cola='A'");
        ventana.tabbedPane().selectTab("Puestos");
        ventana.tabbedPane().selectTab("Colas");
        esperar(true, () -> grid().get(0).startsWith("A|Uno|CITA PREVIA|SALA B|"));
    }
}
