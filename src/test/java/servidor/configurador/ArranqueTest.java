/*
 * On an empty database the configurator asks for the server number; entering 1 must open the seven
 * tabs, show port 5000 and server 1 in the first and third text fields, and store servidor=1 in
 * confiSer.
 */
package servidor.configurador;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import javax.swing.JTextField;

import org.assertj.swing.fixture.JOptionPaneFixture;
import org.junit.Test;

public class ArranqueTest extends PruebaVentana {

    @Test
    public void primerArranquePideElNumeroDeServidorYAbreLasPestanas() throws Exception {
        baseDatos();
        lanzar(() -> frmConfiguraServidor.main(new String[0]));
        JOptionPaneFixture pregunta = aviso("Introduzca el N\u00ba de Servidor");
        pregunta.textBox().click().enterText("1");
        pregunta.okButton().click();
        esperarVentana();

        assertArrayEquals(new String[] {"Par\u00e1metros Servidor", "Salas Espera", "Colas", "Operadores",
                "Zonas Atenci\u00f3n", "Puestos", "Categor\u00edas"}, ventana.tabbedPane().tabTitles());
        // baseDatos deletes the ini file, so the port shown is the default.
        assertEquals("5000", componente(ventana.target(), JTextField.class, 0).getText());
        assertEquals("1", componente(ventana.target(), JTextField.class, 2).getText());
        assertEquals(Arrays.asList("servidor|1"), filas("SELECT parametro, valor FROM confiSer"));
    }
}
