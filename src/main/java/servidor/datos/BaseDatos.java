/*
 * Keeps one lazily opened JDBC connection to a SQL Server database through the jTDS driver and
 * hands it to table wrappers built on demand. bd() creates the single instance, opens the
 * connection and checks the schema. The check needs at least 20 columns in candidatos, then
 * registers a TablaConfiSer with the configuration. A failed login shows a dialog and ends the
 * process. The remaining methods run ad-hoc SQL on the shared connection.
 */
package servidor.datos;

import java.net.InetAddress;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

import servidor.Configuracion;
import servidor.utiles.Global;

public class BaseDatos {

	/**
	 * Shared by every wrapper this class creates; null until abrir succeeds.
	 */
	Connection conexion;
	/**
	 * Assigned before abrir runs, so initialisation code that calls bd() or uses yo gets this
	 * object instead of recursing. Reset to null when opening fails, so a later bd() tries again.
	 */
	static BaseDatos yo = null;

	

	public static BaseDatos bd() {
		if(yo==null) {
			yo = new BaseDatos();
			if(!yo.abrir()) yo = null;
		}
		return yo;
	}


	protected BaseDatos() {
		;
	}

	public Connection getConnection() {
		return conexion;
	}



    /**
     * Only a driver-load failure reaches the second attempt, since abrirBD exits the process when
     * the login fails.
     */
    boolean abrir() {
    	this.conexion = abrirBD();
        if(conexion==null) { 
        	this.conexion=abrirBD();
        	if(conexion==null) return false;
        }
    	Inicializar_BD();
    	return true;
    	
    }

	Connection abrirBD() {
		try {
		      Class.forName("net.sourceforge.jtds.jdbc.Driver");
		} catch( ClassNotFoundException e ) {
		      System.err.println( "ClassNotFoundException: " +  e.getMessage() );
		      return null;
		}

		Connection con = abrirConPasswordNormal();
		if(con==null) mensaje_Arranca_servidor();
        return con;
	}

	public void cerrar() {
		try { conexion.close(); } catch(Exception e) { Global.log.warning("Error al cerrar la Base de Datos"); }
	}


	public Tabla_Base tablabase(String tabla) {
		return new Tabla_Base(conexion,tabla);
	}
    public TablaOperadores tablaOperadores() { return new TablaOperadores(conexion); }
    public TablaPuestos tablaPuestos() { return new TablaPuestos(conexion); }
    public TablaSalasEspera tablaSalasEspera() { return new TablaSalasEspera(conexion); }
    public TablaZonasAtencion tablaZonasAtencion() { return new TablaZonasAtencion(conexion); }
    public TablaServicios tablaServicios(){ return new TablaServicios(conexion); }
    public TablaCategorias tablaCategorias(){ return new TablaCategorias(conexion); }
    public TablaConfiSer tablaConfiSer(){ return new TablaConfiSer(conexion); }



	/**
	 * Host, database name and the ATENEO instance form the jTDS URL. A login error, matched by its
	 * Spanish message prefix, and any other SQLException both leave the result null.
	 */
	Connection abrirConPasswordNormal() {
		String hostSql = this.resolverNombreServidorSql();
		String baseAte = Configuracion.getConfiguracion().BaseDatos;
		String url = "jdbc:jtds:sqlserver://" + hostSql + "/" + baseAte + ";instance=ATENEO;user=ServidorAteneo;password=CHANGE_ME";
		Connection con = null;
		try {
		    con = DriverManager.getConnection(url);
		} catch( SQLException e ) {
			if( e.getMessage().startsWith("Error de inicio de sesion")) {
				return null;
			}
			System.err.println( "SQLException: " + e.getMessage() );
		}
		return con;
	}
    


    private void Inicializar_BD() {
		comprobarTablaConfiguracion();
	}

    /**
     * A candidatos table with fewer than 20 columns ends the process. So does one that can't be
     * queried, because numColumnasTabla then returns 0.
     */
    private void comprobarTablaConfiguracion() {
    	if(numColumnasTabla("candidatos")<20) mensaje_Arranca_servidor();

		Configuracion.getConfiguracion().setTablaConfiguracion ( yo.tablaConfiSer() );
	}

    /**
     * Shows a modal message naming the database and host, then exits with status -1, so no caller
     * continues past it.
     */
    void mensaje_Arranca_servidor() {
    	String hostSql = this.resolverNombreServidorSql();
        String msg="No se pudo conectar con la Base de Datos "+Configuracion.getConfiguracion().BaseDatos+"\n\n"+
        		   "en le SERVIDOR  "+hostSql+"\n\n"+
        		   "1- Edite el fichero configuracionServidor.ini\n"+
        		   "2- Modifique la clave BaseDatos="+"\n\n";
		JOptionPane.showMessageDialog(null, msg, "ATENEO", JOptionPane.YES_OPTION );
        System.exit(-1);
    }

	
 



	/**
	 * Copies every row for the listed columns, e.g. ("A","B","x,y") runs INSERT INTO B(x,y) SELECT
	 * x,y FROM A. Any failure prints the trace and exits.
	 */
	public void MoverTabla(String Origen,String Destino,String listaCampos) {
		try (Statement stmt = conexion.createStatement()) {
			stmt.executeUpdate("INSERT INTO "+Destino+"("+listaCampos+")"+" SELECT "+listaCampos+" FROM "+Origen);
		} catch (Exception exc) { 
			exc.printStackTrace();
			System.exit(-1);
		}

	}

	/**
	 * Removes all rows but keeps the table; errors are only logged.
	 */
	public void borrarTabla(String tabla) {
		try (Statement stmt = conexion.createStatement()) {
			stmt.executeUpdate("DELETE FROM "+tabla);
		} catch (Exception exc) { Global.log.warning("ERROR borrando tabla "+tabla+"\n"+exc.getMessage()); }
		return;
	}
	

	/**
	 * Any failure, such as the table already existing, is only logged.
	 */
	public void CrearTablaServicios() {
			try (Statement stmt = conexion.createStatement()) {
				String SQLStr = 
				"CREATE TABLE [dbo].[Servicios] (" +
				"  [Codigo] int NOT NULL, [Descripcion] nvarchar(70) CONSTRAINT [DF_Servicios_Descripcion] DEFAULT '' NULL,"+
				"[CodigoEstadistico] nvarchar(2) CONSTRAINT [DF_Servicios_CodigoEstadistico] DEFAULT '' NULL,"+
				"[Activo] bit CONSTRAINT [DF_Servicios_Activo] DEFAULT 1 NULL,"+
				"[ColasAsociadas] nvarchar(50) CONSTRAINT [DF_Servicios_ColasAsociadas] DEFAULT '' NULL,"+
				"CONSTRAINT [PK_Servicios] PRIMARY KEY NONCLUSTERED ([Codigo])"+
				") ON [PRIMARY]";
						
				stmt.executeUpdate(SQLStr);
			} catch (Exception exc) {
				Global.log.warning("ERROR creando tabla de Servicios CP \n" + exc.getMessage());
			}	
		return;
	}
	
	void OLDComprbacionTablas() throws SQLException {
		
		Tabla_Base cates= bd().tablabase("CategoriasEsta");
		cates.leerDatos();
		
		// With fewer than three categories, the table is emptied and refilled with codes 0, 1 and
		// 2.
		if(cates.recordsCount()<3) {
			try {
				cates.SQL("delete from CategoriasEsta");
				cates.SQL(InsertCategoria_SQLStr(0,"SIN ASIGNAR"));
				cates.SQL(InsertCategoria_SQLStr(1,"GENERAL"));
				cates.SQL(InsertCategoria_SQLStr(2,"OTROS"));
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		
		Tabla_Base colas = bd().tablabase("Colas");
		colas.leerDatos();

		
		TablaServicios Servicio = bd().tablaServicios();
		Servicio.leerDatos();

	Servicio = bd().tablaServicios();
	Servicio.leerDatos();
	if(Servicio.recordsCount()==0) {
	}





}
	private String InsertCategoria_SQLStr(int codigo,String Descripcion) {
		
		// (1,"GENERAL") yields INSERT INTO CategoriasEsta (CodigoEstadistico,CategoriaEsta) VALUES
		// (1,'GENERAL').
		String salida="INSERT INTO CategoriasEsta (CodigoEstadistico,CategoriaEsta) VALUES ("+codigo+",'"+Descripcion+"')";
		
		return salida;
	}
	
 
	/**
	 * The column count comes from the metadata of a one-row query. Any error, including a missing
	 * table, gives 0.
	 */
	public int numColumnasTabla(String tabla) {
		try (Statement stmt = conexion.createStatement()) {
			ResultSet rs=stmt.executeQuery("SELECT TOP 1 * FROM "+tabla);
			ResultSetMetaData rsmd=rs.getMetaData();
			int numCampos=rsmd.getColumnCount();
			return numCampos;
		} catch (Exception e) {
			return 0;
		}
	}
	
	/**
	 * Returns the row count reported by executeUpdate and passes SQLException to the caller.
	 */
	private int SQL(String sql) throws SQLException {
		try (Statement stmt = conexion.createStatement()) {
			int salida = stmt.executeUpdate(sql);
			return salida;
		}
	}

	private void renombracodigoservicio() throws SQLException {
		
		// Uses the sp_rename procedure to rename column codigoServicio of Colas to
		// UmbralSuplencia.
		CallableStatement stmt = conexion.prepareCall("{call sp_rename(?,?,?)}");
		stmt.setString(1, "Colas.[codigoServicio]");
		stmt.setString(2, "UmbralSuplencia");
		stmt.setString(3, "COLUMN");
		stmt.execute();
		
	}
	
	/**
	 * "localhost" in any letter case is replaced by this machine's host name so the URL and
	 * messages name the real server; if lookup fails, "localhost" is kept.
	 */
	public String resolverNombreServidorSql() {
		String hostSql = Configuracion.getConfiguracion().servidorSql;
		if( hostSql.equalsIgnoreCase("localhost") ) {
			InetAddress ie;
			try {
				ie = InetAddress.getLocalHost();
				hostSql = ie.getHostName();
			} catch (Exception exc) {
				System.err.println ( exc.getMessage() );
			}
		}	
		return hostSql;
	}

}
