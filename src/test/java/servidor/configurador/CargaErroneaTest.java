/*
 * With servidor already set, so no number is asked for, dropping the Operadores table must make
 * the start show a load error and exit with status 1.
 */
package servidor.configurador;

import org.assertj.swing.security.NoExitSecurityManagerInstaller;
import org.junit.Test;

public class CargaErroneaTest extends PruebaVentana {

    @Test
    public void sinTablaDeOperadoresAvisaYTermina() throws Exception {
        baseDatos("INSERT INTO confiSer (parametro, valor) VALUES ('servidor','1')", "DROP TABLE Operadores");
        int[] salida = {99};
        NoExitSecurityManagerInstaller sinSalida = NoExitSecurityManagerInstaller.installNoExitSecurityManager(s -> salida[0] = s);
        try {
            lanzar(() -> frmConfiguraServidor.main(new String[0]));
            aviso("No se pudo cargar operadores.").okButton().click();
            // Polls for up to 5 s, because exit comes after the message is dismissed.
            esperar(1, () -> salida[0]);
        } finally {
            sinSalida.uninstall();
        }
    }
}
