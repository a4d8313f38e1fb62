/*
 * Static helpers and state shared by the server. prepararLogging creates the log field, so it must
 * run before any code that logs through Global.log. The class also holds a shared TablaPuestos
 * reference, a debug-print switch and small text and number formatting helpers.
 */
package servidor.utiles;

import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import javax.swing.JOptionPane;

import servidor.datos.TablaPuestos;

public class Global {
    public static int numMonitoresNecesarios = 0;
    private static NumberFormat nf = NumberFormat.getInstance();

    public static java.util.logging.Logger log;
    public static TablaPuestos tablaPuestos;
    static {
        // No grouping and at least three digits: formateaCodigo(7) gives "007" and 1234 gives
        // "1234".
        nf.setGroupingUsed(false);
        nf.setMinimumIntegerDigits(3);
    }

    public static boolean modoDepuracion = true;

    public static String passwordServidorSql = "<PASSWORD>";

    /**
     * Splits on a literal character, not a regex; inner and leading empty fields are kept but a
     * trailing one is not: "a,,b," gives "a", "" and "b".
     */
    public static String[] split(String s, char sep) {
        int comi = 0;
        ArrayList array = new ArrayList();
        for (int i = 0;i<s.length();i++) {
            if (s.charAt(i)==sep) {
                array.add(s.substring(comi, i));
                comi = i+1;
            }
        }
        if (comi<s.length()) {
            array.add(s.substring(comi));
        }
        String[] res = new String[array.size()];
        return (String[])array.toArray(res);
    }

    public static String formateaCodigo(int codigo) {
        return nf.format(codigo);
    }

    public static void sleep(int miliseg) {
        try {
            Thread.sleep(miliseg);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so callers can still see the interruption.
            Thread.currentThread().interrupt();
        } catch (Exception e) { }
    }

    public static String btos(boolean v) {
        if (v) return "1";
        return "0";
    }


    public static void mensajeDep(String s) {
        if (modoDepuracion) {
            System.out.println(s);
        }
    }

    public static void prepararLogging() {
        try {
            File logdir = new File("logs\\");
            if (!logdir.exists()) {
                logdir.mkdir();
            }
            log = Logger.getLogger("Logger");
            // Rotates over 10 files of about 10000 bytes each.
            FileHandler fh = new FileHandler("logs\\servidor.log",10000,10);
            fh.setFormatter(new SimpleFormatter());
            log.addHandler(fh);
            log.setLevel(Level.FINEST);
        } catch (Exception exc) {
            // Without a working log the program shows a dialog and exits with status -1.
            JOptionPane.showMessageDialog(null,"No se ha podido iniciar el proceso de LOG");
            System.exit(-1);
        }
    }

}
