/*
 * Sustituto del driver jTDS de SQL Server (net.sourceforge.jtds.jdbc.Driver), para usar el
 * configurador sin SQL Server. No es jTDS: acepta las URL jdbc:jtds:sqlserver://servidor/base;...
 * y entrega cada conexion al motor H2 en su modo SQL Server, en el fichero <base>.mv.db de la
 * carpeta de trabajo, con el usuario y la clave de la URL. Si esa base de datos aun no existe,
 * la crea con el esquema ateneo.sql del configurador.
 */
package net.sourceforge.jtds.jdbc;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

public class Driver implements java.sql.Driver {
    static final String PREFIJO = "jdbc:jtds:sqlserver:";

    static {
        try {
            DriverManager.registerDriver(new Driver());
        } catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    public boolean acceptsURL(String url) {
        return url != null && url.startsWith(PREFIJO);
    }

    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) {
            return null;
        }
        // //servidor[:puerto]/base;clave=valor;...
        String[] partes = url.substring(PREFIJO.length()).split(";");
        Properties propiedades = new Properties();
        for (int i = 1; i < partes.length; i++) {
            String[] par = partes[i].split("=", 2);
            propiedades.setProperty(par[0].toLowerCase(), par.length > 1 ? par[1] : "");
        }
        String base = partes[0].substring(partes[0].lastIndexOf('/') + 1);
        boolean nueva = !new File(base + ".mv.db").exists();
        Connection con = DriverManager.getConnection("jdbc:h2:./" + base
                + ";MODE=MSSQLServer;DATABASE_TO_UPPER=FALSE;CASE_INSENSITIVE_IDENTIFIERS=TRUE",
                propiedades.getProperty("user"), propiedades.getProperty("password"));
        if (nueva) {
            con.createStatement().execute("RUNSCRIPT FROM 'classpath:/ateneo.sql'");
        }
        return con;
    }

    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        return new DriverPropertyInfo[0];
    }

    public int getMajorVersion() {
        return 1;
    }

    public int getMinorVersion() {
        return 3;
    }

    public boolean jdbcCompliant() {
        return false;
    }

    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }
}
