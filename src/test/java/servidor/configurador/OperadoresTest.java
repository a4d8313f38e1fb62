/*
 * Exercises the Operadores tab: adding, editing and deleting an operator, and validating code,
 * name, centre and duplicates. The grid is ordered by name, so row indices shift as operators are
 * added.
 */
package servidor.configurador;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.assertj.swing.core.matcher.JButtonMatcher;
import org.assertj.swing.fixture.DialogFixture;
import org.junit.BeforeClass;
import org.junit.Test;

public class OperadoresTest extends PruebaVentana {
    /**
     * Fixed columns of the operator that the test creates.
     */
    static final String OPERADOR = "SELECT codigo, Nombre, Activo, Centro FROM Operadores WHERE codigo='ABC12'";

    @BeforeClass
    public static void arranque() throws Exception {
        baseDatos("INSERT INTO confiSer (parametro, valor) VALUES ('servidor','1')",
                "INSERT INTO Operadores (codigo, Nombre, Capacidad, Activo, Centro) VALUES ('ZZZ','BETA','',1,'11111')",
                "INSERT INTO Operadores (codigo, Nombre, Capacidad, Activo, Centro) VALUES ('AAA','ZETA','',0,' ')");
        arrancar();
        ventana.tabbedPane().selectTab("Operadores");
    }

    @Test
    public void altaModificacionYBaja() throws Exception {
        // Rows are ordered by name (BETA before ZETA), not by code or insertion; an inactive
        // operator shows false, and a blank centre shows as one space.
        esperar(Arrays.asList("ZZZ|BETA|true|11111", "AAA|ZETA|false| "), () -> grid());

        pulsar("Nuevo");
        DialogFixture d = dialogo("Mantenimiento Operador");
        campo(d.target(), 0).enterText("abc12");
        campo(d.target(), 1).enterText("Carlos");
        campo(d.target(), 2).enterText("12345");
        aceptar(d);
        aviso("crear el Operador: ABC12 - CARLOS").yesButton().click();
        // Code and name are stored upper-cased, and a new operator is active by default.
        esperar(Arrays.asList("ABC12|CARLOS|TRUE|12345"), () -> filas(OPERADOR));

        // CARLOS sorts between BETA and ZETA, so the new operator is row 1.
        pulsarFila(1, 2);
        d = dialogo("Mantenimiento Operador");
        campo(d.target(), 1).enterText("Carla");
        casilla(d, "Activo: ").uncheck();
        // Clearing the centre stores a single space, like the seeded blank centre.
        campo(d.target(), 2);
        aceptar(d);
        esperar(Arrays.asList("ABC12|CARLA|FALSE| "), () -> filas(OPERADOR));

        // Row 0 is ZZZ, whose name BETA sorts first.
        pulsarFila(0, 1);
        pulsar("Borrar");
        aviso("borrar Operador: ZZZ").yesButton().click();
        esperar(Arrays.asList("ABC12|CARLA|false| ", "AAA|ZETA|false| "), () -> grid());
        esperar(Arrays.asList("AAA", "ABC12"), () -> filas("SELECT codigo FROM Operadores ORDER BY codigo"));
    }

    @Test
    public void rechazaCodigoNombreYCentroInvalidos() throws Exception {
        List<String> antes = filas("SELECT * FROM Operadores ORDER BY Id");
        pulsar("Nuevo");
        DialogFixture d = dialogo("Mantenimiento Operador");
        campo(d.target(), 0).enterText("AB");
        campo(d.target(), 1).enterText("Nombre");
        aceptar(d);
        aviso("Min 3 caracteres").okButton().click();
        // Ten characters, one over the limit of nine.
        campo(d.target(), 0).setText("ABCDEFGHIJ");
        aceptar(d);
        aviso("Max 9 caracteres").okButton().click();
        campo(d.target(), 0).enterText("XYZ");
        // Clears the name to trigger the empty-name check.
        campo(d.target(), 1);
        aceptar(d);
        aviso("El nombre no puede estar vacio").okButton().click();
        campo(d.target(), 1).enterText("Nombre");
        // Three digits fail the five-digit centre rule.
        campo(d.target(), 2).enterText("123");
        aceptar(d);
        aviso("Formato Centro solo admite 5 digitos").okButton().click();
        d.button(JButtonMatcher.withText("Cancelar")).click();

        pulsar("Nuevo");
        d = dialogo("Mantenimiento Operador");
        campo(d.target(), 0).enterText("aaa");
        campo(d.target(), 1).enterText("Otro");
        aceptar(d);
        aviso("crear el Operador: AAA").yesButton().click();
        // The duplicate code is reported only after the creation has been confirmed.
        aviso("El usuario: 'AAA' ya existe").okButton().click();

        cerrarEdicion("Mantenimiento Operador");
        esperar(antes, () -> filas("SELECT * FROM Operadores ORDER BY Id"));
    }
}
