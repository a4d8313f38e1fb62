/*
 * Reads and inserts rows of the SalasEspera table through Tabla_Base's connection and result set,
 * with getters reading the current row by column position.
 */
package servidor.datos;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class TablaSalasEspera extends Tabla_Base {

	public TablaSalasEspera(Connection conexion) {
		super(conexion,"SalasEspera");
	}

	public int getId() throws SQLException { return rs.getInt(1); }
	/**
	 * Positions 2 and 3 rely on the text and delay columns following the id in the table's column
	 * order.
	 */
	public String getTextoSalaEspera() throws SQLException { return rs.getString(2); };
	public int getRetraso() throws SQLException { return rs.getInt(3); };

	public void nuevoSalaEspera(String TextoSala, int TiempoEspera) throws SQLException {
		PreparedStatement ins = conexion.prepareStatement("INSERT INTO salasespera (TextoSalaEspera, TiempoEspera) VALUES (?,?)");
		try {
			ins.setString(1, TextoSala);
			ins.setInt(2, TiempoEspera);
			ins.executeUpdate();
		} finally {
			ins.close();
		}
	}
}
