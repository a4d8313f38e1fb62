/*
 * Reads the confiSer table into a Hashtable of lowercased parameter names to values, and writes
 * those values back. Both methods use the connection from BaseDatos.bd(), not the one passed to
 * the constructor. cargarTabla runs at construction and each call replaces the map's contents.
 * salvarTabla updates only rows whose lowercased name is already a key; keys with no row are never
 * inserted.
 */
package servidor.datos;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Hashtable;

import servidor.utiles.Global;




public class CopyOfTablaConfiSer  extends Tabla_Base  {
	Hashtable<String,String> parametros = new Hashtable<String,String>();
	
	public CopyOfTablaConfiSer(Connection conexion) {
		super(conexion,"confiSer");
		cargarTabla();
	}

	public void cargarTabla() {
		try {
	        parametros.clear();
	        Connection conexion = BaseDatos.bd().conexion;
			Statement stmt = conexion.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE);
			ResultSet rs = stmt.executeQuery("SELECT * FROM confiSer");
			rs.beforeFirst();
	        while( rs.next() ) { 
	            // Rows whose names differ only in case collapse to one key, and the last row read
	            // wins.
	            parametros.put(rs.getString("parametro").toLowerCase(),rs.getString("valor"));
	        }
	        rs.close();
		} catch (Exception exc) { Global.log.warning("Error al cargar los parametros\n"+exc.getMessage()); }
	}
	
	void salvarTabla() {
		try {
	        Connection conexion = BaseDatos.bd().conexion;
			Statement stmt = conexion.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE);
			ResultSet rs = stmt.executeQuery("SELECT * FROM confiSer");
			rs.beforeFirst();
	        while( rs.next() ) { 
	        	String clave = rs.getString("parametro").toLowerCase();
	        	// The change is written in place through the updatable result set, one row at a
	        	// time.
	        	if(parametros.containsKey(clave)) { rs.updateString("valor",parametros.get(clave)); rs.updateRow(); }
	        }
	        rs.close();
		} catch (Exception exc) { Global.log.warning("Error al cargar los parametros\n"+exc.getMessage()); }
 		
	}

	Hashtable getParametros() {
		return parametros;
	}
}
