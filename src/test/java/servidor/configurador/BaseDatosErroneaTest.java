/*
 * Checks that when the database file cannot be opened, the configurator shows a connection message
 * and exits with status -1.
 */
package servidor.configurador;

import static org.junit.Assert.assertEquals;

import java.io.RandomAccessFile;
import java.nio.channels.FileLock;

import org.assertj.swing.security.NoExitSecurityManagerInstaller;
import org.junit.Test;

public class BaseDatosErroneaTest extends PruebaVentana {

    @Test
    public void baseDeDatosQueNoSePuedeAbrirMuestraElMensajeYTermina() throws Exception {
        baseDatos();
        // Closing the test connection first lets the exclusive lock below be taken on the file;
        // the try block releases the lock when it ends.
        bd.close();
        int[] salida = {99};
        NoExitSecurityManagerInstaller sinSalida = NoExitSecurityManagerInstaller.installNoExitSecurityManager(s -> salida[0] = s);
        try (FileLock bloqueo = new RandomAccessFile("ateneo.mv.db", "rw").getChannel().lock()) {
            Thread hilo = lanzar(() -> frmConfiguraServidor.main(new String[0]));
            aviso("No se pudo conectar con la Base de Datos ateneo").okButton().click();
            hilo.join(10000);
            assertEquals(-1, salida[0]);
        } finally {
            sinSalida.uninstall();
        }
    }
}
