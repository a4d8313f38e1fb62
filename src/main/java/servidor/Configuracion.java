/*
 * Holds the server settings as a single shared instance whose public fields are filled by cargar
 * from a configuration file and written back by salva. Times are read as "HH:MM:SS" text and kept
 * as separate zero-padded hour and minute strings, then rebuilt with seconds "00" on save. The
 * server number lives in a separate settings table instead of the file. setTablaConfiguracion must
 * run before salva, because salva writes to that table. When the table has no server number, the
 * user is asked for one, and the application exits if the answer is not valid.
 */
package servidor;

import javax.swing.JOptionPane;

import servidor.datos.TablaConfiSer;
import servidor.utiles.ConfiguracionBase;

public class Configuracion extends ConfiguracionBase
{
    // Sin getter y setter, ya que se cargaran directamente desde el fichero de configuracion.
    public int     ipPort;
    public String  nombreoficina;
    public String  codigoCentro;
    public int     servidor;  // No es de configuraciones generales de Ateneo. Se identifica en la Base de datos de la oficina.
    public int     tiempoBucle;
    public int     margenRetraso;
    public int     tiempoPenalizacion;
    public int     retrasoTicket;
    public boolean apagarOperadoresFantasma;
    public boolean modoSinGestor = false;
    public int     colasSimultaneas = 1;
    public boolean comprobarMonitores = true;
    public boolean gestionHuecosActivada = true;
    public String  servidorSql = null;
    public boolean permitirNoiden = false;
    public String  horaRecepcionh;
    public String  horaRecepcionm;
    public String  horaEnvioh;
    public String  horaEnviom;
    public String  URLActualizacion = null;
    public boolean EstimarRetrasos = false;
    public String  horaturnotardeh;
    public String  horaturnotardem;
    public String  ColaAutoenvio;
    public boolean ContestarResumenColasOpe       = false;

    TablaConfiSer  tbcs;
    public  String  BaseDatos = "ateneo";   

    protected static Configuracion yo = null;

    /**
     * Creates the instance on the first call and returns that same object afterwards. The
     * protected constructor makes this the way to obtain it from outside the package and its
     * subclasses.
     */
    public static Configuracion getConfiguracion ()
    {
        if (yo == null)
            yo = new Configuracion ();

        return yo;
    }

    protected Configuracion() {}

    
    public void setTablaConfiguracion (TablaConfiSer tbcpar) {
        tbcs = tbcpar;      
        
        // Se mira si esta en la tabla. Si no esta se pide al usuario; si no es valido sale de la aplicacion.
        String strServidor = tbcs.getParametros().get("servidor");
        // A cancelled dialog returns null, which enteroStr turns into -1, so numServidorvalido
        // fails and the process exits with status -1.
        if (strServidor == null) {
            strServidor = JOptionPane.showInputDialog(null, "ATENCION \nNo se ha podido obtener el identificador del servidor en la BD Ateneo.\nEllo es necesario para diferenciar las transmisiones de datos  cuando \nhay mas de un servidor con el mismo codigo de oficina.\nSi se trata del primer servidor  en la oficina identificar con un '1'.\nLas posteriores instalaciones, en orden '2','3'...\nServidores de prueba y formacion (no transmiten): '0'.\nEste identificador podra ser modificado posteriormente.\n\n\nIntroduzca el N\u00ba de Servidor para la bd. actual", "ATENEO", JOptionPane.INFORMATION_MESSAGE);            
            if (!numServidorvalido (strServidor)) {
                JOptionPane.showMessageDialog (null, "N\u00ba de servidor erroneo.\nIntentalo de nuevo.", "ATENEO", JOptionPane.ERROR_MESSAGE);            
                System.exit (-1);
            }            
            else {
                // The value just typed is added, written out and the table reloaded before it is
                // parsed below.
                tbcs.creaParametro ("servidor", strServidor);
                tbcs.salvarTabla();
                tbcs.cargarTabla ();
            }
        }
        // A value already present in the table skips the 0–9 check; parseInt throws
        // NumberFormatException if that stored text is not an integer.
        servidor = Integer.parseInt (strServidor);   
    }

    public boolean cargar(String nombreFichero)
    {
        String auxhora;

        super.cargar (nombreFichero);

        ipPort = valor ("IpPort", 5000);
        nombreoficina = valor ("nombreoficina", "Nombre Oficina");
        codigoCentro = valor ("codigoCentro", "");
        tiempoBucle = valor ("tiempoBucle", 10);
        margenRetraso = valor ("margenRetraso", 10);
        tiempoPenalizacion = valor ("tiempoPenalizacion", 15);
        apagarOperadoresFantasma = valor ("desconectarClientes", true);
        // The file key is inverted: "recepcionista" true, the default, gives modoSinGestor false.
        modoSinGestor = !valor ("recepcionista", true);
        servidorSql = valor ("servidorSql", "localhost");
        permitirNoiden = valor ("permitirNoiden", true);

        auxhora   = valor ("HoraEjecucionRecepcion", "07:15:00");
        // Hour and minute are the first two ":" pieces, padded to two digits: "7:5:00" gives "07"
        // and "05". Text with no ":" makes index [1] throw ArrayIndexOutOfBoundsException.
        horaRecepcionh = ponceros (auxhora.split(":")[0], 2);
        horaRecepcionm = ponceros (auxhora.split(":")[1], 2);

        auxhora   = valor ("HoraEjecucionEnvio", "21:30:00");
        horaEnvioh = ponceros (auxhora.split(":")[0], 2);
        horaEnviom = ponceros (auxhora.split(":")[1], 2);

        auxhora   = valor ("HoraTurnoTarde", "15:30:00");
        horaturnotardeh = ponceros (auxhora.split(":")[0], 2);
        horaturnotardem = ponceros (auxhora.split(":")[1], 2);

        retrasoTicket = valor ("retrasoTicket", 30);
        colasSimultaneas = valor ("colasSimultaneas", 1);
        comprobarMonitores      = valor ("comprobarMonitores", true);
        gestionHuecosActivada   = valor ("gestionHuecosActivada", true);
        EstimarRetrasos         = valor ("EstimarRetrasos", false);
        URLActualizacion        = valor ("URLActualizacion", "");
        
        BaseDatos               = valor ("BaseDatos", "ateneo");
        ColaAutoenvio           = valor ("ColaAutoenvio", "");
        ContestarResumenColasOpe= valor ("ContestarResumenColasOpe", true);
        return true;
    }
    

    /**
     * Each field goes back under the same key cargar reads, with booleans written as "si"/"no" and
     * recepcionista inverted again.
     */
    public boolean salva(String nombreFichero)
    {
        ponValor("IpPort", String.valueOf(ipPort));
        ponValor("nombreoficina", String.valueOf(nombreoficina));
        ponValor("codigoCentro", codigoCentro);
        ponValor("tiempoBucle", String.valueOf(tiempoBucle));
        ponValor("margenRetraso", String.valueOf(margenRetraso));
        ponValor("tiempoPenalizacion", String.valueOf(tiempoPenalizacion));
        ponValor("desconectarClientes", apagarOperadoresFantasma ? "si" : "no");
        ponValor("recepcionista", modoSinGestor ? "no" : "si");
        ponValor("retrasoTicket", String.valueOf(retrasoTicket));
        ponValor("comprobarMonitores", comprobarMonitores ? "si" : "no");
        ponValor("gestionHuecosActivada", gestionHuecosActivada ? "si" : "no");

        // Seconds are always written as "00", so any seconds read from the file are lost on save.
        ponValor("HoraEjecucionEnvio"      , ponceros(horaEnvioh,2)+":"+ponceros(horaEnviom,2)+":"+"00");
        ponValor("HoraEjecucionRecepcion"  , ponceros(horaRecepcionh,2)+":"+ponceros(horaRecepcionm,2)+":"+"00");
        ponValor("HoraTurnoTarde"          , ponceros(horaturnotardeh,2)+":"+ponceros(horaturnotardem,2)+":"+"00");

        ponValor("colasSimultaneas", String.valueOf(colasSimultaneas));
        ponValor("BaseDatos"     , BaseDatos);
        ponValor("EstimarRetrasos", EstimarRetrasos ? "si" : "no");

        ponValor("servidorSql", servidorSql);
        ponValor("permitirNoiden", permitirNoiden ? "si" : "no");
        ponValor("ColaAutoenvio", String.valueOf(ColaAutoenvio));
        // Derived from ColaAutoenvio. An empty queue gives "no" and any other value gives "si". A
        // null ColaAutoenvio gives "si" here and the text "null" on the line above.
        ponValor("autoenviocolacero", (!"".equals(ColaAutoenvio) ? "si" : "no"));
        ponValor("ContestarResumenColasOpe", ContestarResumenColasOpe ? "si" : "no");

        // The file is saved first. salvarTabla is still called afterwards, because it is the left
        // operand of the &&, and the result is true only when both saves succeed.
        boolean guardado = super.guardar();

        //Guarda la configuracion de la tabla de servidor
        tbcs.getParametros().put("servidor",String.valueOf(servidor));
        return tbcs.salvarTabla() && guardado;
    }    
    
    /**
     * Prepends lonnum zeros to the trimmed value and keeps the last lonnum characters. ("7",2)
     * gives "007", which becomes "07". ("123",2) keeps "23", so longer input loses its leading
     * characters. A null valor throws NullPointerException.
     */
    public static String ponceros (String valor, int lonnum) {
    	String salida = "";
    	for (int i=1;i<=lonnum;i++)
    		salida = salida.concat("0");
    		    	
    	salida = salida.concat(valor.trim());
    	salida = salida.substring (salida.length() - lonnum);
    	return salida;
    }

    /**
     * Only the integers 0 to 9 pass. Null or non-numeric text maps to -1 and fails.
     */
    boolean numServidorvalido (String strser) {
         // Acepta un numero de 0 a 9
        int salida = 0;

        salida = enteroStr (strser, -1);
        return (salida > -1 && salida < 10);
    }
    
    /**
     * Returns valorsinull for null or for text parseInt rejects, including text with surrounding
     * spaces such as " 5".
     */
    int enteroStr (String cad, int valorsinull)
    {
        if (cad == null)
            return valorsinull;

        try
        {
            return Integer.parseInt (cad);
        }
        catch (NumberFormatException exc)
        {
        }
        return valorsinull;
    }

}
