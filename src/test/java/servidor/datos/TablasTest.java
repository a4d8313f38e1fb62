/*
 * Checks that the table wrappers from BaseDatos.bd() read their own rows, pass integer parameters
 * into SQL without grouping, and keep the operator cursor in place during a name lookup. The test
 * builds a fresh database named tablas through the jTDS URL, seeds it with plain JDBC and then
 * works only through the wrappers.
 */
package servidor.datos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.FileWriter;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import org.junit.Test;

import servidor.Configuracion;

public class TablasTest {

    @Test
    public void cadaTablaLeeLaSuyaSinPerderElCursorNiAgruparNumeros() throws Exception {
        // Deleting the H2 file makes the driver rebuild the schema, so the tables hold only the
        // rows inserted here.
        Files.deleteIfExists(Paths.get("tablas.mv.db"));
        try (FileWriter ini = new FileWriter("tablas.ini")) {
            ini.write("BaseDatos=tablas\n");
        }
        Configuracion.getConfiguracion().cargar("tablas.ini");
        Class.forName("net.sourceforge.jtds.jdbc.Driver");
        Connection bd = DriverManager.getConnection("jdbc:jtds:sqlserver://localhost/tablas;user=ServidorAteneo;password=CHANGE_ME");
        bd.createStatement().executeUpdate("INSERT INTO confiSer (parametro, valor) VALUES ('servidor','1')");
        bd.createStatement().executeUpdate("INSERT INTO Operadores (codigo, Nombre, Activo) VALUES ('A1','ANA',1), ('B2','BEA',1)");
        bd.createStatement().executeUpdate("INSERT INTO Puestos (Puesto, Capacidades, Exclusivo, IdSalaAtencion) VALUES (7,'A',0,1)");

        TablaPuestos puestos = BaseDatos.bd().tablaPuestos();
        puestos.leerDatos();
        assertEquals(1, puestos.recordsCount());
        // 1000 must reach SQL as 1000 and not with a thousands separator, or the value read back
        // would differ.
        puestos.SQL("UPDATE Puestos SET IdSalaAtencion={0} WHERE Puesto={1}", new Object[] {1000, 7});
        ResultSet rs = bd.createStatement().executeQuery("SELECT IdSalaAtencion FROM Puestos");
        rs.next();
        assertEquals(1000, rs.getInt(1));

        TablaOperadores operadores = BaseDatos.bd().tablaOperadores();
        operadores.leerDatos("order by Nombre");
        operadores.beforeFirst();
        operadores.next();
        // The lower-case 'b2' finds B2, yet the cursor must stay on ANA, the first row by name, so
        // next() then reaches BEA.
        assertEquals("BEA", operadores.buscarNombrePorCodigo("b2"));
        assertEquals("ANA", operadores.getNombre());
        assertTrue(operadores.next());
        assertEquals("BEA", operadores.getNombre());
    }
}
