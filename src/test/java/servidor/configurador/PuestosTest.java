/*
 * Drives the Puestos tab of the configurator window through its maintenance dialog, then checks
 * both the on-screen grid and the Puestos table after each change. The class-level setup runs
 * once: it seeds three queues, two attention zones and two posts, starts the window and opens the
 * tab, so every test shares that window and database. Tests that expect a refusal compare against
 * a snapshot taken at their start.
 */
package servidor.configurador;

import static org.assertj.swing.data.TableCell.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.assertj.swing.fixture.DialogFixture;
import org.assertj.swing.security.NoExitSecurityManagerInstaller;
import org.junit.BeforeClass;
import org.junit.Test;

public class PuestosTest extends PruebaVentana {

    @BeforeClass
    public static void arranque() throws Exception {
        // Template for one queue row, where %s is the queue code and %1$s reuses that same
        // argument, so format(cola, "C") gives code C with description 'Cola C'.
        String cola = "INSERT INTO Colas (Cola, Descripcion, CodigoEstadistico, IdSalaEspera, Activa, Bonificacion, CitaPrevia,"
                + " Cerrada, Numero, NifObligatorio, ColaEspecial, HuecosOpe) VALUES ('%s','Cola %1$s','0',0,1,0,1,0,0,0,0,1)";
        // Zones take ids 1 and 2 in insertion order, so post 10 shows PLANTA 1 and post 2 shows
        // PLANTA 2.
        baseDatos("INSERT INTO confiSer (parametro, valor) VALUES ('servidor','1')",
                String.format(cola, "C"), String.format(cola, "A"), String.format(cola, "B"),
                "INSERT INTO SalasAtencion (TextoSalaAtencion) VALUES ('PLANTA 1')",
                "INSERT INTO SalasAtencion (TextoSalaAtencion) VALUES ('PLANTA 2')",
                "INSERT INTO Puestos (Puesto, Capacidades, Exclusivo, IdSalaAtencion) VALUES (10,'A',0,1)",
                "INSERT INTO Puestos (Puesto, Capacidades, Exclusivo, IdSalaAtencion) VALUES (2,'A-B',1,2)");
        arrancar();
        ventana.tabbedPane().selectTab("Puestos");
    }

    @Test
    public void altaModificacionYBaja() throws Exception {
        // Grid rows read post|capabilities|zone|exclusive, ordered by post number, so 2 comes
        // before 10.
        esperar(Arrays.asList("2|A-B|PLANTA 2|true", "10|A|PLANTA 1|false"), () -> grid());

        pulsar("Nuevo");
        DialogFixture d = dialogo("Mantenimiento Puestos");
        campo(d.target(), 0).enterText("5");
        // Clicking column 2 toggles a queue, and rows 0 and 2 are A and C, which are stored as
        // 'A-C'.
        d.table().cell(row(0).column(2)).click();
        d.table().cell(row(2).column(2)).click();
        d.comboBox().selectItem("PLANTA 2");
        casilla(d, "Exclusivo:").check();
        aceptar(d);
        // The stored row is post, capabilities, exclusive flag and zone id, and PLANTA 2 is id 2.
        esperar(Arrays.asList("5|A-C|TRUE|2"), () -> filas("SELECT * FROM Puestos WHERE Puesto=5"));
        esperar(Arrays.asList("2|A-B|PLANTA 2|true", "5|A-C|PLANTA 2|true", "10|A|PLANTA 1|false"), () -> grid());

        pulsarFila(1, 2);
        d = dialogo("Mantenimiento Puestos");
        // Clicking A again clears it and clicking row 1 adds B, so the capabilities become 'B-C'.
        d.table().cell(row(0).column(2)).click();
        d.table().cell(row(1).column(2)).click();
        d.comboBox().selectItem("PLANTA 1");
        casilla(d, "Exclusivo:").uncheck();
        aceptar(d);
        esperar(Arrays.asList("5|B-C|FALSE|1"), () -> filas("SELECT * FROM Puestos WHERE Puesto=5"));

        pulsarFila(0, 1);
        pulsar("Borrar");
        aviso("borrar el puesto: 2").yesButton().click();
        esperar(Arrays.asList("5", "10"), () -> filas("SELECT Puesto FROM Puestos ORDER BY Puesto"));
    }

    @Test
    public void rechazaNumeroUsadoYRecargaLasZonas() throws Exception {
        // This zone is added straight to the database, and leaving and re-entering the tab is what
        // must bring PLANTA 3 into the dialog combo.
        bd.createStatement().executeUpdate("INSERT INTO SalasAtencion (TextoSalaAtencion) VALUES ('PLANTA 3')");
        ventana.tabbedPane().selectTab("Colas");
        ventana.tabbedPane().selectTab("Puestos");
        List<String> antes = filas("SELECT * FROM Puestos ORDER BY Puesto");
        pulsar("Nuevo");
        DialogFixture d = dialogo("Mantenimiento Puestos");
        assertTrue(Arrays.asList(d.comboBox().contents()).contains("PLANTA 3"));
        // Post 10 already exists, so the dialog refuses it and the table must match the snapshot.
        campo(d.target(), 0).enterText("10");
        aceptar(d);
        aviso("Numero  de Puesto ya  utilizado.").okButton().click();
        esperar(antes, () -> filas("SELECT * FROM Puestos ORDER BY Puesto"));
    }

    @Test
    public void sinTablaDeColasAvisaYTermina() throws Exception {
        // 99 means no exit was requested, because the installed manager stores the requested
        // status here instead of ending the JVM.
        int[] salida = {99};
        NoExitSecurityManagerInstaller sinSalida = NoExitSecurityManagerInstaller.installNoExitSecurityManager(s -> salida[0] = s);
        // Renaming Colas makes the queue load fail, and the finally block restores it and
        // uninstalls the manager for the other tests.
        bd.createStatement().executeUpdate("ALTER TABLE Colas RENAME TO ColasAparte");
        try {
            pulsar("Nuevo");
            aviso("No se pudo cargar colas.").okButton().click();
            esperar(1, () -> salida[0]);
        } finally {
            bd.createStatement().executeUpdate("ALTER TABLE ColasAparte RENAME TO Colas");
            sinSalida.uninstall();
        }
    }
}
