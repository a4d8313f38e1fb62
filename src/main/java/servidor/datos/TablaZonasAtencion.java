/*
 * Wraps the attention-zone table: the constructor registers SalasAtencion with Tabla_Base, getters
 * read the current result-set row by position, and nuevoZonaAtencion inserts a single description.
 */
package servidor.datos;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class TablaZonasAtencion  extends Tabla_Base {

	public TablaZonasAtencion(Connection conexion) {
		super(conexion,"SalasAtencion");
	}

	public int getId() throws SQLException { return rs.getInt(1); }
	public String getDescripcion() throws SQLException { return rs.getString(2); };

	public void nuevoZonaAtencion(String Descripcion) throws SQLException {
		PreparedStatement ins = conexion.prepareStatement("INSERT INTO salasatencion (TextoSalaAtencion) VALUES (?)");
		try {
			ins.setString(1, Descripcion);
			ins.executeUpdate();
		} finally {
			ins.close();
		}
	}
}
