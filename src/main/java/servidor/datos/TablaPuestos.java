/*
 * Loads the Puestos table into a Hashtable keyed by the first column. Each value holds columns 2
 * to 4: capacities, an exclusive flag and a zone id. The constructor loads nothing, so cargarTabla
 * must run before any lookup. The accessors expect hayDatos to be true for the key.
 */
package servidor.datos;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.Iterator;

import servidor.utiles.Global;

public class TablaPuestos extends  Tabla_Base {


	/**
	 * Keys are puesto identifiers mapped to Mesa values; it is replaced only by cargarTabla.
	 */
	Hashtable lista=new Hashtable();
	public TablaPuestos(Connection conexion) {
		super(conexion,"Puestos");
	}



	public void cargarTabla() {
		try {
	        lista.clear();
	        Connection conexion = BaseDatos.bd().conexion;
			Statement stmt = conexion.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_UPDATABLE);
			// Iteration over the Hashtable does not keep this ORDER BY; a repeated key keeps the
			// last row.
			ResultSet rs = stmt.executeQuery("SELECT * FROM puestos ORDER BY puesto");
			rs.beforeFirst();
	        while( rs.next() ) { 
	            Mesa m = new Mesa();
	            String key = rs.getString(1);
	            m.capacidades = rs.getString(2);
	            m.exclusivo = rs.getBoolean(3);
	            m.IdZona = new Integer(rs.getInt(4));
	            lista.put(key,m);
	        }
	        rs.close();
	        stmt.close();
		} catch (Exception exc) { Global.log.warning("Error al cargar tabla de puestos:\n"+exc.getMessage()); }
 		
	}

	public boolean hayDatos(String mesa) { return lista.containsKey(mesa); }

	/**
	 * The entry must exist (see hayDatos), otherwise the cast value is null and dereferencing it
	 * throws.
	 */
	public boolean esExclusivo(String mesa) {
		Mesa m = (Mesa)lista.get(mesa);
		return m.exclusivo;
	}
	public String capacidades(String mesa) {
		Mesa m = (Mesa)lista.get(mesa);
		return m.capacidades;
	}
	public Integer zona(String mesa) {
		Mesa m = (Mesa)lista.get(mesa);
		return m.IdZona;
	}

	public Iterator listaiter() { return lista.keySet().iterator(); }
	/**
	 * Counts distinct keys, so duplicate puesto rows count once.
	 */
	public int size() { return lista.keySet().size(); }

	
	class Mesa {
		String capacidades;
		Integer IdZona;
		boolean exclusivo;
	}

}
