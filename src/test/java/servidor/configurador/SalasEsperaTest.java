/*
 * Exercises the Salas Espera tab by creating a waiting room, editing it and refusing one with no
 * description, and checks the grid or the SalasEspera rows afterwards. The setup seeds SALA A with
 * a time of 30, which becomes id 1.
 */
package servidor.configurador;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.assertj.swing.core.matcher.JButtonMatcher;
import org.assertj.swing.fixture.DialogFixture;
import org.junit.BeforeClass;
import org.junit.Test;

public class SalasEsperaTest extends PruebaVentana {

    @BeforeClass
    public static void arranque() throws Exception {
        baseDatos("INSERT INTO confiSer (parametro, valor) VALUES ('servidor','1')",
                "INSERT INTO SalasEspera (TextoSalaEspera, TiempoEspera) VALUES ('SALA A', 30)");
        arrancar();
        ventana.tabbedPane().selectTab("Salas Espera");
    }

    @Test
    public void altaYModificacion() throws Exception {
        pulsar("Nuevo");
        DialogFixture d = dialogo("Mantenimiento Salas Espera");
        // Field 0 holds the waiting time and field 1 the description, and the grid shows
        // id|description|time.
        campo(d.target(), 0).enterText("20");
        campo(d.target(), 1).enterText("Sala uno");
        aceptar(d);
        aviso("crear el SalaEspera: Sala uno").yesButton().click();
        esperar(Arrays.asList("1|SALA A|30", "2|Sala uno|20"), () -> grid());

        pulsarFila(1, 2);
        d = dialogo("Mantenimiento Salas Espera");
        campo(d.target(), 0).enterText("45");
        campo(d.target(), 1).enterText("Sala dos");
        aceptar(d);
        esperar(Arrays.asList("1|SALA A|30", "2|Sala dos|45"),
                () -> filas("SELECT IdSalaEspera, TextoSalaEspera, TiempoEspera FROM SalasEspera ORDER BY 1"));
    }

    @Test
    public void rechazaDescripcionVacia() throws Exception {
        List<String> antes = filas("SELECT * FROM SalasEspera ORDER BY 1");
        pulsar("Nuevo");
        DialogFixture d = dialogo("Mantenimiento Salas Espera");
        campo(d.target(), 0).enterText("20");
        // The description field is fetched but left empty, which triggers the 'mal definida'
        // warning.
        campo(d.target(), 1);
        aceptar(d);
        aviso("Sala de espera mal definida").okButton().click();
        d.button(JButtonMatcher.withText("Cancelar")).click();

        // Once the dialog is cancelled and the edit window closed, the snapshot comparison
        // confirms that nothing was stored.
        cerrarEdicion("Mantenimiento Salas Espera");
        esperar(antes, () -> filas("SELECT * FROM SalasEspera ORDER BY 1"));
    }
}
