/*
 * Wraps the Operadores table. The get methods read columns 1 to 5 by position from the current row
 * of the inherited result set. nuevoOperador inserts a row with an empty capacidad. The two
 * lookups uppercase the code before searching. Each lookup returns a single column of the first
 * matching row. They return null when nothing matches or the query fails.
 */
package servidor.datos;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import servidor.utiles.Global;

public class TablaOperadores extends Tabla_Base
{
	public TablaOperadores(Connection conexion) {
		super(conexion,"Operadores");
	}
	
	public int getId() throws SQLException { return rs.getInt(1); };
	public String getCodigo() throws SQLException { return rs.getString(2); };
	public String getNombre() throws SQLException { return rs.getString(3); };
	public String getCapacidades() throws SQLException { return rs.getString(4); };
	public boolean getActivo() throws SQLException { return rs.getBoolean(5); };
	
	/**
	 * Stores codigo as given, with no uppercasing. The statement is closed in finally even when
	 * executeUpdate throws.
	 */
	public void nuevoOperador(String codigo, String nombre,String activo, String centro) throws SQLException {
		PreparedStatement ins = conexion.prepareStatement("INSERT INTO operadores (codigo, nombre,activo,capacidad, centro) VALUES (?,?,?,?,?)");
		try {
			ins.setString(1, codigo);
			ins.setString(2, nombre);
			ins.setString(3, activo);
			ins.setString(4, "");
			ins.setString(5, centro);
			ins.executeUpdate();
		} finally {
			ins.close();
		}
	}

	public String buscarNombrePorCodigo(String cod) {
		cod=cod.toUpperCase();
		try (PreparedStatement stmt = conexion.prepareStatement("SELECT * FROM operadores WHERE codigo=?")) {
			stmt.setString(1, cod);
			ResultSet rs = stmt.executeQuery();
			// With duplicate codes, only the first row returned is used.
			if(!rs.next()) return null;
			return rs.getString(3);
		} catch (Exception exc) { Global.log.warning("ERROR en 'buscarNombrePorCodigo' en TablaOperadores buscando "+cod+":\n"+exc.getMessage()); return null; }
	}

	public String buscarCapacidad(String cod) {
		cod=cod.toUpperCase();
		try (PreparedStatement stmt = conexion.prepareStatement("SELECT * FROM operadores WHERE codigo=?")) {
			stmt.setString(1, cod);
			ResultSet rs = stmt.executeQuery();
			if(!rs.next()) return null;
			// Column 4 is taken as the capacity by position, so column order in the table matters.
			return rs.getString(4);
		} catch (Exception exc) { Global.log.warning("ERROR en 'buscarCapacidad' en TablaOperadores buscando "+cod+":\n"+exc.getMessage()); return null; }
	}


}
