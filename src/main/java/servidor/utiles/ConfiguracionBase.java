/*
 * Keeps a key=value text file in memory in file order, so it can be rewritten with its layout
 * intact. cargar feeds each line to add, which stores blank and "#" lines as "##" entries and
 * passes other lines to ponValor. ponValor updates the first entry whose key matches, ignoring
 * case, or appends a new one. The valor overloads let subclasses read typed values with defaults.
 * guardar writes everything back to the file name remembered by cargar, so cargar must run first.
 */
package servidor.utiles;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.PrintWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ConfiguracionBase {

    /**
     * Entry of the file; a clave of "##" marks a blank or comment line whose text is kept in
     * valor.
     */
    public class Dato {
        public String clave;
        public String valor;

        public Dato(String clave, String valor) {
            this.clave = clave;
            this.valor = valor;
        }
    }

    protected ArrayList data = new ArrayList();
    String nombreFichero;

    /**
     * Entries are appended without clearing the list, so a second load merges into the first;
     * lines read before an error stay loaded.
     */
    public boolean cargar(String fichero) {
        nombreFichero = fichero;
        try (BufferedReader bf = new BufferedReader(new FileReader(fichero))) {
            String linea;
            while ((linea = bf.readLine()) != null) {
                add(linea);
            }
            return true;
        } catch (Exception exc) {
            System.out.println(exc.getMessage());
            return false;
        }
    }

    void add(String linea) {
        linea = linea.trim();
        if (linea.length() == 0 || linea.startsWith("#")) {
            Dato dato = new Dato("##", linea);
            data.add(dato);
            return;
        }
        // Splits on the first "=" only: "ruta = a=b" gives key "ruta" and value "a=b", and a line
        // without "=" gives an empty value.
        String[] pp = linea.split("=", 2);
        String clave = pp[0].trim();
        String valor = "";
        if (pp.length > 1) {
            valor = pp[1].trim();
        }
        ponValor(clave, valor);
    }

    protected void ponValor(String clave, String valor) {
        Dato dato = buscar(clave);
        if (dato == null) {
            dato = new Dato(clave, valor);
            data.add(dato);
        } else {
            dato.valor = valor;
        }
    }

    /**
     * Dates are stored as text in dd/MM/yyyy, the same pattern the Date valor overload parses.
     */
    protected void ponValor(String clave, Date valor) {
        Dato dato = buscar(clave);
        SimpleDateFormat dateFormatDMA = new SimpleDateFormat("dd/MM/yyyy");
        String strValor = new String(dateFormatDMA.format(valor));
        if (dato == null) {
            dato = new Dato(clave, strValor);
            data.add(dato);
        } else {
            dato.valor = strValor;
        }
    }

    public Dato buscar(String clave) {
        for (int i = 0; i < data.size(); i++) {
            Dato d = (Dato) data.get(i);
            // Linear search returning the first match regardless of case.
            if (d.clave.equalsIgnoreCase(clave)) {
                return d;
            }
        }
        return null;
    }

    /**
     * Overwrites the file; keys are written as "clave=valor" with no spaces, whatever the original
     * spacing. With no prior cargar the null name throws, and false is returned.
     */
    public boolean guardar() {
        try {
            PrintWriter pw = new PrintWriter(new FileOutputStream(nombreFichero, false));
            for (int i = 0; i < data.size(); i++) {
                Dato d = (Dato) data.get(i);
                if (d.clave.equals("##")) {
                    pw.println(d.valor);
                } else {
                    pw.println(d.clave + "=" + d.valor);
                }
            }
            pw.close();
            return true;
        } catch (Exception exc) {
            System.out.println(exc.getMessage());
            return false;
        }
    }

    protected String valor(String clave, String porDefecto) {
        Dato dato = buscar(clave);
        if (dato == null) {
            return porDefecto;
        }
        return dato.valor;
    }

    /**
     * A missing key or text that does not parse, such as "abc", both yield the default.
     */
    protected int valor(String clave, int porDefecto) {
        Dato dato = buscar(clave);
        if (dato == null) {
            return porDefecto;
        }
        try {
            return Integer.parseInt(dato.valor);
        } catch (NumberFormatException exc) {
            return porDefecto;
        }
    }

    protected long valor(String clave, long porDefecto) {
        Dato dato = buscar(clave);
        if (dato == null) {
            return porDefecto;
        }
        try {
            return Long.parseLong(dato.valor);
        } catch (NumberFormatException exc) {
            return porDefecto;
        }
    }

    protected double valor(String clave, double porDefecto) {
        Dato dato = buscar(clave);
        if (dato == null) {
            return porDefecto;
        }
        try {
            return Double.parseDouble(dato.valor);
        } catch (NumberFormatException exc) {
            return porDefecto;
        }
    }

    protected boolean valor(String clave, boolean porDefecto) {
        Dato dato = buscar(clave);
        if (dato == null) {
            return porDefecto;
        }
        // Only "si", in any case, is true; any other text present gives false, not the default.
        if (dato.valor.equalsIgnoreCase("si"))
            return true;
        else
            return false;
    }

    protected Date valor(String clave, Date porDefecto) {
        Dato dato = buscar(clave);
        if (dato==null) return porDefecto;
        try {
            SimpleDateFormat dateFormatDMA = new SimpleDateFormat("dd/MM/yyyy");
            return dateFormatDMA.parse(dato.valor);
        } catch (ParseException exc) {
            String msg = "Valor de fecha ERRONEO en campo "+clave+" en "+nombreFichero;
            Global.log.warning(msg);
            return porDefecto;
        }
    }


    /**
     * Returns null when the key is absent.
     */
    protected String valor(String clave) {
        Dato dato = buscar(clave);
        if (dato == null) {
            return null;
        }
        return dato.valor;
    }

}
