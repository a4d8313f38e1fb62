/*
 * Keeps confiSer parameters in a Hashtable and writes them back with insert and update statements.
 * The map is filled by a field initializer, after the Tabla_Base constructor and through
 * BaseDatos.bd()'s connection. creaParametro and salvarTabla then work on that map. Saving needs
 * the map to hold the keys; the table is re-read only as a reference.
 */
package servidor.datos;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;

import servidor.utiles.Global;




public class TablaConfiSer  extends Tabla_Base  {
	protected Hashtable<String,String> parametros = cargarTabla();
	
	public TablaConfiSer(Connection conexion) {
		super(conexion,"confiSer");
	}

	public  Hashtable<String,String> cargarTabla() {
		Hashtable<String,String> ht = new Hashtable<String,String>();
		// Builds a new map on every call, so it can feed the field initializer and salvarTabla's
		// snapshot of the table.
		try (Statement stmt = BaseDatos.bd().conexion.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE)) {
			ResultSet rs = stmt.executeQuery("SELECT * FROM confiSer");
			rs.beforeFirst();
	        while( rs.next() ) { 
	            ht.put(rs.getString("parametro").toLowerCase(),rs.getString("valor"));
	        }
	        rs.close();
		} catch (Exception exc) { Global.log.warning("Error al cargar los parametros\n"+exc.getMessage()); }
		return ht;
	}
	
	/**
	 * Keys missing from the table are inserted first. Then every key in the merged map is updated,
	 * including keys found only in the database. Values are trimmed and lowercased: a row valor "
	 * ABC " is rewritten as "abc". A null name or value makes normalizaPar throw, so the method
	 * logs and returns false.
	 */
	public boolean salvarTabla() {
		Hashtable<String,String> parTabla = cargarTabla();
    	try {
			Enumeration<String> parActual = parametros.keys();
			while(parActual.hasMoreElements()) {
				String nomPar = parActual.nextElement(); 
				if(!parTabla.containsKey(nomPar)) {
					PreparedStatement ins = conexion.prepareStatement("insert into confiSer (parametro,valor) values (?,?)");
					ins.setString(1, normalizaPar(nomPar));
					ins.setString(2, normalizaPar(parametros.get(nomPar)));
					ins.executeUpdate();
					ins.close();
				}
				// In-memory values override the table's for the update pass below.
				parTabla.put(nomPar,parametros.get(nomPar));
			}
		
			Enumeration<String> parActual1 = parTabla.keys();
			while(parActual1.hasMoreElements()) {
				String nomPar = parActual1.nextElement();
				PreparedStatement upd = conexion.prepareStatement("UPDATE confiSer set valor=? where parametro=?");
				upd.setString(1, normalizaPar(parTabla.get(nomPar)));
				upd.setString(2, normalizaPar(nomPar));
				upd.executeUpdate();
				upd.close();
			}
			return true;
    	} catch (Exception exc) { Global.log.severe("Error al cargar los parametros\n"+exc.getMessage()); return false; }
 		
	}

	public  Hashtable<String,String> getParametros() {
		return parametros;
	}

	String normalizaPar(String strPar) {
		return strPar.trim().toLowerCase();
	}

	public void creaParametro(String nombre, String valor) {
		// Names and values are stored only in normalised form, e.g. (" Puerto ", " X1 ") becomes
		// ("puerto", "x1"); nothing reaches the database until salvarTabla.
		parametros.put(normalizaPar(nombre),normalizaPar(valor));
	}
}
