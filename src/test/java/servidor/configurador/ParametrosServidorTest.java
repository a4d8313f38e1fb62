/*
 * Loads server parameters from a prepared ini file and from confiSer, then edits them in the first
 * tab and checks the unsaved-changes question on close. It saves to both the file and the table,
 * then checks that a failed save reports an error and that closing afterwards exits with status 0.
 */
package servidor.configurador;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.FileWriter;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import javax.swing.JTextField;

import org.assertj.swing.fixture.JTextComponentFixture;
import org.assertj.swing.security.NoExitSecurityManagerInstaller;
import org.junit.Test;

public class ParametrosServidorTest extends PruebaVentana {

    @Test
    public void muestraGuardaYPreguntaAlSalirConCambios() throws Exception {
        // %1$s repeats the first argument, so "A" gives ('A','Cola A','0',...).
        String cola = "INSERT INTO Colas (Cola, Descripcion, CodigoEstadistico, IdSalaEspera, Activa, Bonificacion, CitaPrevia,"
                + " Cerrada, Numero, NifObligatorio, ColaEspecial, HuecosOpe) VALUES ('%s','Cola %1$s','%s',0,1,0,1,0,0,0,0,1)";
        // Only queue B gets category CP.
        baseDatos("INSERT INTO confiSer (parametro, valor) VALUES ('servidor','2')",
                "INSERT INTO CategoriasEsta (CodigoEstadistico, CategoriaEsta) VALUES ('CP','CITA PREVIA')",
                String.format(cola, "A", "0"), String.format(cola, "B", "CP"), String.format(cola, "C", "0"));
        try (FileWriter ini = new FileWriter("configuracionServidor.ini")) {
            ini.write("# Configuracion del servidor\nnombreoficina=Oficina Centro\nIpPort=6000\n"
                    + "HoraEjecucionRecepcion=08:05:00\nEstimarRetrasos=si\nrecepcionista=no\nColaAutoenvio=A\n");
        }
        // Holds the exit status; 99 means exit was not called.
        int[] salida = {99};
        NoExitSecurityManagerInstaller sinSalida = NoExitSecurityManagerInstaller.installNoExitSecurityManager(s -> salida[0] = s);
        try {
            arrancar();
            assertEquals("6000", componente(ventana.target(), JTextField.class, 0).getText());
            assertEquals("Oficina Centro", componente(ventana.target(), JTextField.class, 1).getText());
            // The server number comes from confiSer, not from the ini file.
            assertEquals("2", componente(ventana.target(), JTextField.class, 2).getText());
            assertEquals("08", componente(ventana.target(), JTextField.class, 7).getText());
            assertEquals("05", componente(ventana.target(), JTextField.class, 8).getText());
            casilla(ventana, "Estimar retrasos.").requireSelected();
            casilla(ventana, "Oficina con Gestor-Recepcionista").requireNotSelected();
            // Queue B, the only one with category CP, is left out of the auto-send list.
            assertArrayEquals(new String[] {"Desactivado", "A", "C"}, ventana.comboBox().contents());
            ventana.comboBox().requireSelection("A");

            JTextField servidor = componente(ventana.target(), JTextField.class, 2);
            robot.click(servidor);
            // Confirming this warning is what enables the server field.
            aviso("Este dato normalmente no deberia ser modificado.").yesButton().click();
            assertTrue(servidor.isEnabled());
            new JTextComponentFixture(robot, servidor).deleteText().enterText("4");
            // Minute 60 is out of range; once focus leaves the field, it is expected to read 30.
            campo(ventana.target(), 8).enterText("60");
            robot.click(componente(ventana.target(), JTextField.class, 1));
            assertEquals("30", componente(ventana.target(), JTextField.class, 8).getText());
            campo(ventana.target(), 1).enterText("Oficina Nueva");
            ventana.comboBox().selectItem("C");
            casilla(ventana, "Estimar retrasos.").uncheck();

            ventana.close();
            // Answering No to leaving without saving keeps the window open.
            aviso("Salir sin guardar cambios").noButton().click();
            ventana.requireVisible();

            pulsar("Guardar");
            aviso("Actualizado fichero").okButton().click();
            List<String> ini = Files.readAllLines(Paths.get("configuracionServidor.ini"));
            assertEquals("# Configuracion del servidor", ini.get(0));
            // Keys absent from the original file are written with defaults, such as
            // tiempoBucle=10, HoraTurnoTarde=15:30:00 and BaseDatos=ateneo; the reception time
            // joins the kept 08 with the corrected 30.
            assertTrue(ini.containsAll(Arrays.asList("nombreoficina=Oficina Nueva", "IpPort=6000", "tiempoBucle=10",
                    "HoraEjecucionRecepcion=08:30:00", "HoraTurnoTarde=15:30:00", "EstimarRetrasos=no", "recepcionista=no",
                    "servidorSql=localhost", "BaseDatos=ateneo", "ColaAutoenvio=C", "autoenviocolacero=si")));
            // The whole file has 23 lines, the comment line included.
            assertEquals(23, ini.size());
            assertEquals(Arrays.asList("servidor|4"), filas("SELECT parametro, valor FROM confiSer"));

            // Renaming the table makes the confiSer part of the save fail.
            bd.createStatement().executeUpdate("ALTER TABLE confiSer RENAME TO confiSerAparte");
            pulsar("Guardar");
            aviso("No se pudo actualizar").okButton().click();

            // No question is answered here; closing is expected to exit with status 0.
            ventana.close();
            robot.waitForIdle();
            assertEquals(0, salida[0]);
        } finally {
            sinSalida.uninstall();
        }
    }
}
