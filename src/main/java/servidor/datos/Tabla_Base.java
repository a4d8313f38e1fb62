/*
 * Wraps one database table for reading and running SQL. leerDatos runs a SELECT on a scrollable,
 * updatable statement and caches each column's name and Java class. The navigation methods move
 * the cursor and then call leerRegistro, which copies the current row into the registro map. The
 * typed getters read that map by column name, so leerDatos must run before any navigation or
 * getter. registro and registros render rows as pipe-separated text, while both SQL overloads run
 * updates on their own short-lived statements without touching the cursor.
 */
package servidor.datos;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.HashMap;

import servidor.utiles.Global;

public class Tabla_Base {
    Connection conexion;
    public ResultSet rs;            // objeto receptor de consultas
    ResultSetMetaData metadata;
    DatabaseMetaData dbmeta;
    HashMap registro;               // datos de la base en este momento
    /**
     * One entry per column: [0] is the column name and [1] the class name reported by the
     * metadata; filled by leerDatos and read by leerRegistro.
     */
    String[][] datoscol;            // colleción de datos de las columnas de la tabla
    String tabla;
    int numColumnas;

    /**
     * Last query built by leerDatos, kept so releer can run it again.
     */
    String sql;
    Statement stmt;

    public Tabla_Base(Connection conexion, String nombreTabla) {
        this.conexion = conexion;
        tabla = nombreTabla;
    }

    public void borrarTabla() throws SQLException {
        SQL("DELETE * FROM " + tabla);
    }

    public void cerrar() {
        try {
            rs.close();
        } catch (Exception exc) {
            Global.log.warning("No se pudo cerrar " + tabla);
        }
    }

    public void leerDatos() throws SQLException {
        leerDatos(null);
    }

    public void leerDatos(String filtro) throws SQLException {
        try {
            // Closing the previous statement also closes its result set, so only one cursor is
            // open per table object.
            if (stmt != null) stmt.close();
            stmt = conexion.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE);
            sql = "SELECT * FROM " + tabla;
            // The filter is appended verbatim after a space, e.g. "WHERE id=3" gives "SELECT *
            // FROM t WHERE id=3".
            if (filtro!=null) sql += " "+filtro;
            rs = stmt.executeQuery(sql);
            metadata = rs.getMetaData();
            numColumnas = metadata.getColumnCount();
            datoscol = new String[numColumnas][2];
            registro = new HashMap();
            for (int i = 0;i<numColumnas;i++) {
                // Metadata columns are 1-based while datoscol is 0-based, hence i+1.
                String nomcampo = metadata.getColumnName(i+1);
                registro.put(nomcampo, null);
                datoscol[i][0] = nomcampo;
                datoscol[i][1] = metadata.getColumnClassName(i+1);
            }
        } catch (Exception e) {
            Global.log.severe("ERROR en acceso a BD.");
            throw e;
        }
    }

    /**
     * Re-runs the saved query without refreshing metadata or the column cache, so it needs an
     * earlier leerDatos; errors are only logged.
     */
    public void releer() {
        try {
            if (stmt != null) stmt.close();
            stmt = conexion.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE);
            rs = stmt.executeQuery(sql);
        } catch (Exception e) {
            Global.log.severe("ERROR en acceso a BD.");
        }
    }


    /**
     * Counts rows by jumping to the last one, which leaves the cursor there; on an empty result
     * getRow gives 0, and any exception gives -1.
     */
    public int recordsCount() {
        try (Statement st = conexion.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE)) {
            rs.last();
            return rs.getRow();
        } catch (Exception e) {
            return -1;
        }
    }
    public int columnCount() {
        return numColumnas;
    }

    /**
     * Copies the current row into registro only when the cursor is on a real row; otherwise every
     * column is set to null, so getInt and getBoolean then fail on unboxing.
     */
    private void leerRegistro() throws SQLException{
        if (!rs.isAfterLast() && !rs.isBeforeFirst() && rs.getRow()!=0) {
            for (int i = 0;i<numColumnas;i++) {
                String clave = datoscol[i][0];
                String tipo = datoscol[i][1];
                Object obj;
                // las columnas de texto se leen con getString(), el resto con getObject()
                if (tipo.equals("java.lang.String")) {
                    obj = rs.getString(clave);
                } else {
                    obj = rs.getObject(clave);
                }
                registro.put( clave, obj );                
            }
        } else {
            for (int i = 0;i<numColumnas;i++) {
                registro.put(datoscol[i][0],null);
            }
        }
    }

    /**
     * All getters read the cached row, not the cursor, and cast it; a column of another type
     * throws ClassCastException.
     */
    public int getInt(String campo) {
        return (Integer)registro.get(campo);        
    }
    public String getString(String campo) {
        return (String)registro.get(campo);
    }
    public Timestamp getFecha(String campo) {
        return (Timestamp)registro.get(campo);
    }
    public boolean getBoolean(String campo) {
        return (Boolean)registro.get(campo);
    }

    public void beforeFirst() throws SQLException {
        rs.beforeFirst();
        leerRegistro();
    }

    public void first() throws SQLException {
        rs.first();
        leerRegistro();
    }

    public void last() throws SQLException {
        rs.last();
        leerRegistro();
    }

    /**
     * When next moves past the last row it returns false and the cached row becomes all nulls.
     */
    public boolean next() throws SQLException {
        boolean salida = rs.next();
        leerRegistro();
        return salida;
    }

    public boolean previous() throws SQLException {
        boolean salida = rs.previous();
        leerRegistro();
        return salida;
    }

    public void move(int pos) throws SQLException {
        // Positions are 1-based; a negative value counts back from the end, as JDBC defines.
        rs.absolute(pos);
        leerRegistro();
    }

    /**
     * Reads straight from the cursor with a 1-based index, bypassing the cached row.
     */
    public Object getColumn(int n) throws SQLException {
        if (metadata.getColumnClassName(n).equals("java.lang.String")) {
            return rs.getString(n);
        }
        return rs.getObject(n);
    }


    /**
     * Columns "a", NULL and 5 give "a||5|", with a trailing separator; on error the text built so
     * far is returned.
     */
    public String registro() {
        StringBuffer buf = new StringBuffer();
        try {
            for (int i = 1; i <= numColumnas; i++) {
                String s = rs.getString(i);
                if (rs.wasNull()) {
                    s = "";
                }
                buf.append( s ).append( '|' );
            }
        }
        catch( Exception e ) { 
	    System.err.println( e.getMessage() );
	}
        return buf.toString();
    }

    public String[] registros() {
        try {
            // recordsCount leaves the cursor on the last row, so beforeFirst must follow; a count
            // of -1 throws here and the method returns null.
            String[] todos = new String[recordsCount()];
            beforeFirst();
            int i=0;
            while (next()) {
                todos[i++] = registro();
            }
            return todos;
        } catch (Exception exc) {
            Global.log.severe("ERROR al generar tabla de registros de la tabla "+tabla+"\n"+exc.getMessage());
            return null;
        }
        
    }

    /**
     * Returns the affected row count; the statement is closed by try-with-resources.
     */
    public int SQL(String sql) throws SQLException {
        try (Statement stmt = conexion.createStatement()) {
            return stmt.executeUpdate(sql);
        }
    }

    public int SQL(String patron, Object[] args) throws SQLException {
        Object[] textos = args.clone();
        // Numbers are turned into text first so MessageFormat applies no locale grouping; 1234
        // stays "1234" instead of "1,234". Cloning leaves the caller's array unchanged.
        for (int i = 0; i < textos.length; i++) if (textos[i] instanceof Number) textos[i] = textos[i].toString();
        String sql = MessageFormat.format(patron,textos);
        return SQL(sql);
    }

}
