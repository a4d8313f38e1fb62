/*
 * Drives the Categorías tab: creating, editing and deleting categories, and rejecting invalid
 * codes and descriptions. The window and database are built once for the class, so both tests
 * share their state. The rejection test therefore compares against a snapshot taken at its start
 * instead of fixed rows.
 */
package servidor.configurador;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.assertj.swing.core.matcher.JButtonMatcher;
import org.assertj.swing.fixture.DialogFixture;
import org.junit.BeforeClass;
import org.junit.Test;

public class CategoriasTest extends PruebaVentana {

    @BeforeClass
    public static void arranque() throws Exception {
        baseDatos("INSERT INTO confiSer (parametro, valor) VALUES ('servidor','1')");
        arrancar();
        ventana.tabbedPane().selectTab("Categor\u00edas");
    }

    @Test
    public void altaModificacionYBaja() throws Exception {
        // A new database already holds three categories; the grid shows id, description and code.
        esperar(Arrays.asList("1|SIN ASIGNAR|0", "2|GENERAL|1", "3|OTROS|2"), () -> grid());

        pulsar("Nuevo");
        DialogFixture d = dialogo("Mantenimiento Categorias");
        campo(d.target(), 0).enterText("cp");
        campo(d.target(), 1).enterText("Cita previa");
        aceptar(d);
        aviso("crear el Categoria: Cita previa").yesButton().click();
        // The code "cp" is stored upper-cased while the description keeps its case.
        esperar(Arrays.asList("1|SIN ASIGNAR|0", "2|GENERAL|1", "3|OTROS|2", "4|Cita previa|CP"), () -> grid());

        // A double click on the fourth row opens the edit dialog; the query below returns id, code
        // and description, hence "4|CP2|Cita".
        pulsarFila(3, 2);
        d = dialogo("Mantenimiento Categorias");
        campo(d.target(), 0).enterText("cp2");
        campo(d.target(), 1).enterText("Cita");
        aceptar(d);
        esperar(Arrays.asList("4|CP2|Cita"), () -> filas("SELECT * FROM CategoriasEsta WHERE Id=4"));

        // A single click only selects OTROS, for Borrar to act on.
        pulsarFila(2, 1);
        pulsar("Borrar");
        aviso("borrar la categoria:  \nOTROS").yesButton().click();
        esperar(Arrays.asList("1|SIN ASIGNAR|0", "2|GENERAL|1", "4|Cita|CP2"), () -> grid());
        esperar(Arrays.asList("1", "2", "4"), () -> filas("SELECT Id FROM CategoriasEsta ORDER BY Id"));
    }

    @Test
    public void rechazaCodigoYDescripcionInvalidos() throws Exception {
        List<String> antes = filas("SELECT * FROM CategoriasEsta ORDER BY Id");
        pulsar("Nuevo");
        DialogFixture d = dialogo("Mantenimiento Categorias");
        campo(d.target(), 1).enterText("Nueva");
        aceptar(d);
        aviso("Maximo 4 digitos").okButton().click();
        campo(d.target(), 0).enterText("ABCDE");
        aceptar(d);
        aviso("Maximo 4 digitos").okButton().click();
        // "AB" is a valid code, but clearing the description field makes the category ill-defined.
        campo(d.target(), 0).enterText("AB");
        campo(d.target(), 1);
        aceptar(d);
        aviso("Categoria mal definida").okButton().click();
        d.button(JButtonMatcher.withText("Cancelar")).click();

        // Closing an edit dialog through the window control must leave the table as it was.
        cerrarEdicion("Mantenimiento Categorias");
        esperar(antes, () -> filas("SELECT * FROM CategoriasEsta ORDER BY Id"));
    }
}
