/*
 * Reads and changes rows of the CategoriasEsta table through Tabla_Base's connection and result
 * set: getters read the current row, one method inserts a category, another deletes one by id.
 */
package servidor.datos;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;


public class TablaCategorias extends Tabla_Base {

	public TablaCategorias(Connection conexion) {
		super(conexion,"CategoriasEsta");
	}

	/**
	 * Reads the first column by position, while the other getters go by column name.
	 */
	public int getId() throws SQLException { return rs.getInt(1); }
	public String getcategoriaEsta() throws SQLException { return rs.getString("CategoriaEsta"); }
	public String getcodigoestadistico() throws SQLException { return rs.getString("CodigoEstadistico"); }

	public void nuevaCategoria(String codigoEstadistico,String categoriaestadistica) throws SQLException {
			PreparedStatement ins = conexion.prepareStatement("INSERT INTO CategoriasEsta (CodigoEstadistico, CategoriaEsta) VALUES (?,?)");
			try {
				ins.setString(1, codigoEstadistico);
				ins.setString(2, categoriaestadistica);
				ins.executeUpdate();
			} finally {
				// Runs even when executeUpdate throws, so the statement is closed before the
				// exception reaches the caller.
				ins.close();
			}
	}

	public void bajaCategoria(int id) throws SQLException {
			SQL("DELETE FROM CategoriasEsta  WHERE Id = "+id);
	}
}
