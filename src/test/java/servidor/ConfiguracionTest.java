/*
 * Checks that Configuracion falls back to defaults without an ini file, parses an ini file
 * leniently, and writes it back keeping lines it does not know. It also checks that the server
 * number is kept in the confiSer table rather than in the file. The table is read and seeded over
 * JDBC, and confiSer turns its rows into one string for exact comparison.
 */
package servidor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.FileWriter;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import servidor.datos.BaseDatos;
import servidor.datos.TablaConfiSer;

public class ConfiguracionTest {

    /**
     * Renders confiSer as "parametro=valor;" pairs sorted by parametro, so an empty table gives ""
     * and the order of inserts never changes the result.
     */
    static String confiSer(Connection bd) throws Exception {
        StringBuilder filas = new StringBuilder();
        ResultSet rs = bd.createStatement().executeQuery("SELECT parametro, valor FROM confiSer ORDER BY parametro");
        while (rs.next()) {
            filas.append(rs.getString(1)).append('=').append(rs.getString(2)).append(';');
        }
        return filas.toString();
    }

    @Test
    public void cargaYGuardaElIniYLaTablaConfiSer() throws Exception {
        Configuracion porDefecto = new Configuracion();
        // With no file to read, every checked field keeps its default value.
        porDefecto.cargar("no-existe.ini");
        assertEquals(5000, porDefecto.ipPort);
        assertEquals("localhost", porDefecto.servidorSql);
        assertEquals("07", porDefecto.horaRecepcionh);
        assertEquals("15", porDefecto.horaRecepcionm);
        assertTrue(porDefecto.apagarOperadoresFantasma);
        assertFalse(porDefecto.modoSinGestor);
        assertFalse(porDefecto.EstimarRetrasos);
        assertEquals("", porDefecto.ColaAutoenvio);

        // Deleting the database file makes the connection below start from a new pruebaconf
        // database.
        Files.deleteIfExists(Paths.get("pruebaconf.mv.db"));
        try (FileWriter ini = new FileWriter("prueba.ini")) {
            // Each entry probes a parsing rule: "abc" is not a number, so tiempoBucle stays 10;
            // desconectarClientes=no and recepcionista=no invert into apagarOperadoresFantasma
            // false and modoSinGestor true; "SI" is read regardless of case; 9:5:00 is padded to
            // "09" and "05"; and the URL keeps everything after the first '='.
            ini.write("# comentario\nBaseDatos=pruebaconf\nIpPort=6001\ntiempoBucle=abc\ndesconectarClientes=no\n"
                    + "recepcionista=no\nEstimarRetrasos=SI\nHoraEjecucionEnvio=9:5:00\nOtraClave=1\nURLActualizacion=http://web/?v=2\n");
        }
        Configuracion confi = Configuracion.getConfiguracion();
        confi.cargar("prueba.ini");
        assertEquals(6001, confi.ipPort);
        assertEquals(10, confi.tiempoBucle);
        assertFalse(confi.apagarOperadoresFantasma);
        assertTrue(confi.modoSinGestor);
        assertTrue(confi.EstimarRetrasos);
        assertEquals("09", confi.horaEnvioh);
        assertEquals("05", confi.horaEnviom);
        assertEquals("http://web/?v=2", confi.URLActualizacion);

        Class.forName("net.sourceforge.jtds.jdbc.Driver");
        Connection bd = DriverManager.getConnection("jdbc:jtds:sqlserver://localhost/pruebaconf;user=ServidorAteneo;password=CHANGE_ME");
        bd.createStatement().executeUpdate("INSERT INTO confiSer (parametro, valor) VALUES ('servidor','3')");
        // The assertion expects BaseDatos.bd() to load the seeded servidor row into the same
        // object that getConfiguracion returned.
        BaseDatos.bd();
        assertEquals(3, confi.servidor);

        confi.servidor = 5;
        confi.horaEnvioh = "7";
        confi.EstimarRetrasos = false;
        confi.ColaAutoenvio = "B";
        // Saving pads "7" to "07", keeps the comment as the first line and the unknown OtraClave
        // entry, and sends servidor to confiSer instead of the file.
        confi.salva("prueba.ini");
        List<String> lineas = Files.readAllLines(Paths.get("prueba.ini"));
        assertEquals("# comentario", lineas.get(0));
        assertTrue(lineas.containsAll(Arrays.asList("IpPort=6001", "tiempoBucle=10", "desconectarClientes=no", "recepcionista=no",
                "EstimarRetrasos=no", "HoraEjecucionEnvio=07:05:00", "OtraClave=1", "ColaAutoenvio=B", "autoenviocolacero=si",
                "URLActualizacion=http://web/?v=2")));
        assertEquals("servidor=5;", confiSer(bd));

        TablaConfiSer tabla = BaseDatos.bd().tablaConfiSer();
        // Name and value are expected back trimmed and lower-cased (" Nuevo", "Valor " becomes
        // nuevo=valor); the second creaParametro with the same name replaces the value rather than
        // adding a row.
        tabla.creaParametro(" Nuevo", "Valor ");
        tabla.salvarTabla();
        assertEquals("nuevo=valor;servidor=5;", confiSer(bd));
        tabla.creaParametro("nuevo", "Otro");
        tabla.salvarTabla();
        assertEquals("nuevo=otro;servidor=5;", confiSer(bd));
    }
}
