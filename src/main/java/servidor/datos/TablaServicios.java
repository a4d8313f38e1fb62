/*
 * Gives access to the Servicios table: getters read named columns of the inherited result set's
 * current row, and nuevoServicioCP adds a service through one prepared insert.
 */
package servidor.datos;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;


public class TablaServicios extends Tabla_Base {

	public TablaServicios(Connection conexion) {
		super(conexion,"Servicios");
	}

	public String getcodigo() throws SQLException { return rs.getString("codigo");}
	public String getdescripcion() throws SQLException { return rs.getString("descripcion"); }
	public String getcodigoestadistico() throws SQLException { return rs.getString("CodigoEstadistico"); }
	/**
	 * Activo and Huecos are bound as strings on insert but read back with getBoolean, which leaves
	 * the conversion to the JDBC driver.
	 */
	public boolean getactivo() throws SQLException { return rs.getBoolean("activo"); }
	public boolean gethuecos() throws SQLException { return rs.getBoolean("huecos"); }
	public String getcolasasociadas() throws SQLException { return rs.getString("colasasociadas"); }

	public void nuevoServicioCP(String codCP, String descripcion,String catestadistica,String activo,String colasasociadas,String huecos) throws SQLException {
		PreparedStatement ins = conexion.prepareStatement("INSERT INTO Servicios (Codigo, Descripcion,CodigoEstadistico,Activo,ColasAsociadas,Huecos) VALUES (?,?,?,?,?,?)");
		try {
			ins.setString(1, codCP);
			ins.setString(2, descripcion);
			ins.setString(3, catestadistica);
			ins.setString(4, activo);
			ins.setString(5, colasasociadas);
			ins.setString(6, huecos);
			ins.executeUpdate();
		} finally {
			// Closing in finally releases the statement even when executeUpdate throws, and the
			// exception still propagates to the caller.
			ins.close();
		}
	}
}
