/*
 * Formats and parses dates and times through four shared static patterns, and builds timestamps
 * from the system clock. Parse failures fall back to the epoch instant, which is the same instant
 * held by TimestampNulo.
 */
package servidor.utiles;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Fecha {
    static SimpleDateFormat timeFormatHM = new SimpleDateFormat("HH:mm");
    static SimpleDateFormat timeFormatHMS = new SimpleDateFormat("HH:mm:ss");
    static SimpleDateFormat dateFormatDMA = new SimpleDateFormat("dd/MM/yyyy");
    static SimpleDateFormat dateFormatSQL = new SimpleDateFormat("MM/dd/yyyy");

    public static Timestamp TimestampNulo = new Timestamp(0);

    public static Timestamp ahora() {
        return new Timestamp(System.currentTimeMillis());
    }

    /**
     * tiempo is in milliseconds, so ahoraRestada(60000) gives the instant one minute before now.
     */
    public static Timestamp ahoraRestada(int tiempo) {
        return new Timestamp(System.currentTimeMillis() - tiempo);
    }

    public static String formatoHoraHM(Date d) {
        return timeFormatHM.format(d);
    }

    public static String formatoHoraHMS(Date d) {
        return timeFormatHMS.format(d);
    }

    public static String formatoFechaCorta(Date d) {
        return dateFormatDMA.format(d);
    }

    /**
     * Month comes before day here, unlike formatoFechaCorta, and the text is wrapped in '#'
     * delimiters, giving #MM/dd/yyyy#.
     */
    public static String formatoFechaSQL(Date d) {
        return "#"+ dateFormatSQL.format(d)+"#";
    }

    /**
     * Expects day/month/year text. Any exception, including one from null or unparseable input, is
     * swallowed and yields the epoch Date.
     */
    public static Date parseFecha(String fechaTxt) {
        try {
            return dateFormatDMA.parse(fechaTxt);
        } catch (Exception exc) {
            return new Date(0);
        }
    }

}
