package servidor.utiles;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;

// Impide que se ejecuten a la vez dos programas con el mismo nombre: el primero bloquea
// un fichero en la carpeta temporal hasta que termina (el sistema lo libera si muere).
public class InstanciaUnica {
    /**
     * Static so that, once the lock is taken, the channel and its lock stay open for the life of
     * the process.
     */
    private static FileChannel canal;
    private String nombre;

    public InstanciaUnica(String nombre) {
        this.nombre = nombre;
    }

    public boolean isAppActive() {
        try {
            canal = new RandomAccessFile(new File(System.getProperty("java.io.tmpdir"), nombre + ".lock"), "rw").getChannel();
            // Getting the lock means no other process holds it, so this is the first instance and
            // the channel is kept open.
            if (canal.tryLock() != null) return false;
            canal.close();
            return true;
        } catch (IOException e) {
            // If the lock file cannot be opened, the program is treated as not already running.
            return false;
        }
    }
}
