/*
 * Starts the configurator on an empty database and answers the first-start prompt with server
 * number 12, expecting an error, exit status -1 and no confiSer row. A separate JVM then runs the
 * same class and must finish with status 1 within a minute.
 */
package servidor.configurador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.assertj.swing.fixture.JOptionPaneFixture;
import org.assertj.swing.security.NoExitSecurityManagerInstaller;
import org.junit.Test;

public class ArranqueErroresTest extends PruebaVentana {

    @Test
    public void numeroDeServidorErroneoTerminaSinGuardarloYUnaSegundaInstanciaSaleConUno() throws Exception {
        baseDatos();
        // Holds the intercepted exit status; 99 remains only if the program never calls exit.
        int[] salida = {99};
        NoExitSecurityManagerInstaller sinSalida = NoExitSecurityManagerInstaller.installNoExitSecurityManager(s -> salida[0] = s);
        try {
            Thread hilo = lanzar(() -> frmConfiguraServidor.main(new String[0]));
            JOptionPaneFixture pregunta = aviso("Introduzca el N\u00ba de Servidor");
            pregunta.textBox().click().enterText("12");
            pregunta.okButton().click();
            aviso("N\u00ba de servidor erroneo").requireErrorMessage().okButton().click();
            hilo.join(10000);
            assertEquals(-1, salida[0]);
            assertTrue(filas("SELECT * FROM confiSer").isEmpty());
        } finally {
            sinSalida.uninstall();
        }

        // Uses the same java binary and class path as this JVM, so the child runs while this
        // process, whose exit was blocked, is still alive.
        Process segunda = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", System.getProperty("java.class.path"), "servidor.configurador.frmConfiguraServidor").inheritIO().start();
        assertTrue(segunda.waitFor(60, TimeUnit.SECONDS));
        assertEquals(1, segunda.exitValue());
    }
}
