/*
 * Tests the attention-zone tab, where the dialog's two text fields make one zone name that is
 * stored in upper case. The dialog refuses a name that is too long or already present. The setup
 * seeds PLANTA 1 as zone id 1.
 */
package servidor.configurador;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.assertj.swing.core.matcher.JButtonMatcher;
import org.assertj.swing.fixture.DialogFixture;
import org.junit.BeforeClass;
import org.junit.Test;

public class ZonasAtencionTest extends PruebaVentana {

    @BeforeClass
    public static void arranque() throws Exception {
        baseDatos("INSERT INTO confiSer (parametro, valor) VALUES ('servidor','1')",
                "INSERT INTO SalasAtencion (TextoSalaAtencion) VALUES ('PLANTA 1')");
        arrancar();
        ventana.tabbedPane().selectTab("Zonas Atenci\u00f3n");
    }

    @Test
    public void altaYCambioDeNombre() throws Exception {
        pulsar("Nuevo");
        DialogFixture d = dialogo("Mantenimiento Zonas de Atencion");
        // 'sala' and 'b' combine into 'SALA B', as both the confirmation text and the grid show.
        campo(d.target(), 0).enterText("sala");
        campo(d.target(), 1).enterText("b");
        aceptar(d);
        aviso("crear el ZonaAtencion: SALA B").yesButton().click();
        esperar(Arrays.asList("1|PLANTA 1", "2|SALA B"), () -> grid());

        pulsarFila(1, 2);
        d = dialogo("Mantenimiento Zonas de Atencion");
        campo(d.target(), 0).enterText("zona");
        campo(d.target(), 1).enterText("c");
        aceptar(d);
        esperar(Arrays.asList("1|PLANTA 1", "2|ZONA C"), () -> filas("SELECT * FROM SalasAtencion ORDER BY 1"));
    }

    @Test
    public void rechazaNombreUsadoYLargo() throws Exception {
        List<String> antes = filas("SELECT * FROM SalasAtencion ORDER BY 1");
        pulsar("Nuevo");
        DialogFixture d = dialogo("Mantenimiento Zonas de Atencion");
        // Ten letters plus eight are refused, and the refusal uses the same 'mal definida' text as
        // the waiting-room dialog.
        campo(d.target(), 0).enterText("ABCDEFGHIJ");
        campo(d.target(), 1).enterText("ABCDEFGH");
        aceptar(d);
        aviso("Sala de espera mal definida").okButton().click();
        d.button(JButtonMatcher.withText("Cancelar")).click();

        pulsar("Nuevo");
        d = dialogo("Mantenimiento Zonas de Atencion");
        // 'planta' and '1' turn into the existing 'PLANTA 1', so the duplicate check does not
        // depend on the case typed.
        campo(d.target(), 0).enterText("planta");
        campo(d.target(), 1).enterText("1");
        aceptar(d);
        aviso("La Zona de atencion: 'PLANTA 1' ya existe.").okButton().click();
        // Neither refused attempt may change the table.
        esperar(antes, () -> filas("SELECT * FROM SalasAtencion ORDER BY 1"));
    }
}
