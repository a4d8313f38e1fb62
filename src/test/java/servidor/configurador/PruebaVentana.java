package servidor.configurador;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Pattern;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.assertj.swing.core.BasicRobot;
import org.assertj.swing.core.GenericTypeMatcher;
import org.assertj.swing.core.MouseButton;
import org.assertj.swing.core.Robot;
import org.assertj.swing.core.TypeMatcher;
import org.assertj.swing.core.matcher.DialogMatcher;
import org.assertj.swing.core.matcher.JButtonMatcher;
import org.assertj.swing.edt.GuiActionRunner;
import org.assertj.swing.finder.JOptionPaneFinder;
import org.assertj.swing.finder.WindowFinder;
import org.assertj.swing.fixture.AbstractContainerFixture;
import org.assertj.swing.fixture.DialogFixture;
import org.assertj.swing.fixture.FrameFixture;
import org.assertj.swing.fixture.JCheckBoxFixture;
import org.assertj.swing.fixture.JOptionPaneFixture;
import org.assertj.swing.fixture.JTextComponentFixture;
import org.assertj.swing.timing.Pause;

/**
 * Ayudas de las pruebas que manejan la ventana real del configurador sobre una base de datos
 * nueva del sustituto de SQL Server, en la carpeta de trabajo de las pruebas.
 */
public abstract class PruebaVentana {
    /**
     * The test's own connection to the same database the program opens.
     */
    protected static Connection bd;
    protected static Robot robot;
    protected static FrameFixture ventana;

    /** Base de datos nueva, con las sentencias dadas, y sin configuracionServidor.ini */
    protected static void baseDatos(String... sql) throws Exception {
        // With no ini file the program uses its defaults. Deleting the database file makes the
        // connection below start a new one.
        new File("configuracionServidor.ini").delete();
        new File("ateneo.mv.db").delete();
        Class.forName("net.sourceforge.jtds.jdbc.Driver");
        bd = DriverManager.getConnection("jdbc:jtds:sqlserver://localhost/ateneo;instance=ATENEO;user=ServidorAteneo;password=CHANGE_ME");
        for (String s : sql) {
            bd.createStatement().executeUpdate(s);
        }
    }

    /** Lanza un main en un hilo propio, como el arranque del programa */
    protected static Thread lanzar(Runnable main) {
        if (robot == null) {
            // Created once and shared by every test in the JVM. It sees the windows that already
            // exist.
            robot = BasicRobot.robotWithCurrentAwtHierarchy();
        }
        // main runs off the test thread because it blocks on modal messages until the robot
        // answers them.
        Thread hilo = new Thread(main);
        hilo.start();
        return hilo;
    }

    /** Arranca el configurador y espera su ventana */
    protected static void arrancar() {
        lanzar(() -> frmConfiguraServidor.main(new String[0]));
        esperarVentana();
    }

    protected static void esperarVentana() {
        // Allows 20 s for the program to start and load its data.
        ventana = WindowFinder.findFrame(JFrame.class).withTimeout(20000).using(robot);
        listo(ventana.target());
    }

    /** Filas de la consulta, cada una con sus columnas separadas por '|' */
    protected static List<String> filas(String sql) throws Exception {
        List<String> filas = new ArrayList<>();
        ResultSet rs = bd.createStatement().executeQuery(sql);
        while (rs.next()) {
            StringBuilder fila = new StringBuilder();
            // A null column appears as "null", because StringBuilder appends it that way.
            for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
                fila.append(i > 1 ? "|" : "").append(rs.getString(i));
            }
            filas.add(fila.toString());
        }
        return filas;
    }

    /** El mensaje que muestra el programa, tras comprobar que contiene el texto */
    protected static JOptionPaneFixture aviso(String texto) {
        JOptionPaneFixture aviso = JOptionPaneFinder.findOptionPane().withTimeout(10000).using(robot);
        listo(SwingUtilities.getWindowAncestor(aviso.target()));
        // (?s) lets the text match across line breaks in the message, and quote makes it literal.
        aviso.requireMessage(Pattern.compile("(?s).*" + Pattern.quote(texto) + ".*"));
        return aviso;
    }

    protected static DialogFixture dialogo(String titulo) {
        DialogFixture d = WindowFinder.findDialog(DialogMatcher.withTitle(titulo).andShowing()).withTimeout(10000).using(robot);
        listo(d.target());
        return d;
    }

    /**
     * Espera a que la ventana recien abierta tenga el foco y la vuelve a centrar, como la centra el programa:
     * sin gestor de ventanas, Java puede quedarse con una posicion que no es la real y el clic se pierde.
     */
    static void listo(Window w) {
        // Waits at most 50 × 100 ms = 5 s, then carries on even without focus.
        for (int i = 0; i < 50 && !w.isFocused(); i++) {
            Pause.pause(100);
        }
        // Runs on the event thread, as Swing requires.
        GuiActionRunner.execute(() -> w.setLocationRelativeTo(null));
    }

    /** El campo de texto n-esimo, en el orden de la ventana, vaciado para escribir en el */
    protected static JTextComponentFixture campo(Container c, int n) {
        JTextComponentFixture campo = new JTextComponentFixture(robot, componente(c, JTextComponent.class, n));
        // The field is emptied first, so enterText replaces the old value. Calling this without
        // typing leaves the field empty.
        return campo.click().deleteText();
    }

    protected static <T extends Component> T componente(Container c, Class<T> tipo, int n) {
        // The finder's order is taken as window order. An n beyond the count throws
        // IndexOutOfBoundsException.
        List<Component> lista = new ArrayList<>(robot.finder().findAll(c, new TypeMatcher(tipo, true)));
        return tipo.cast(lista.get(n));
    }

    protected static JCheckBoxFixture casilla(AbstractContainerFixture<?, ?, ?> c, String texto) {
        return c.checkBox(new GenericTypeMatcher<JCheckBox>(JCheckBox.class) {
            protected boolean isMatching(JCheckBox c) {
                // Exact match, including the trailing ": " or ".".
                return texto.equals(c.getText());
            }
        });
    }

    protected static void aceptar(DialogFixture d) {
        d.button(JButtonMatcher.withText("Aceptar")).click();
    }

    protected static void pulsar(String boton) {
        ventana.button(JButtonMatcher.withText(boton).andShowing()).click();
    }

    /** Pulsa sobre una fila del grid (deshabilitado, como lo deja el programa) una o dos veces */
    protected static void pulsarFila(int fila, int veces) {
        JTable grid = ventana.table().target();
        // Takes the centre of column 1 and clicks there through the robot, because the grid is
        // disabled.
        Rectangle r = GuiActionRunner.execute(() -> grid.getCellRect(fila, 1, true));
        robot.click(grid, new java.awt.Point(r.x + r.width / 2, r.y + r.height / 2), MouseButton.LEFT_BUTTON, veces);
    }

    /** Cambia el segundo campo de la primera fila y cierra el dialogo con el control de la ventana */
    protected static void cerrarEdicion(String titulo) {
        pulsarFila(0, 2);
        DialogFixture d = dialogo(titulo);
        campo(d.target(), 1).enterText("Otra");
        d.close();
        grid(); // tras el trabajo del programa al cerrar el dialogo
    }

    /** Filas del grid visible, cada una con sus columnas separadas por '|' */
    protected static List<String> grid() {
        List<String> filas = new ArrayList<>();
        for (String[] fila : ventana.table().contents()) {
            filas.add(String.join("|", fila));
        }
        return filas;
    }

    /** Espera hasta 5 s a que el valor sea el esperado (el programa acaba su trabajo tras cerrar el dialogo) */
    protected static <T> void esperar(T esperado, Callable<T> valor) throws Exception {
        // Waits at most 50 × 100 ms = 5 s. The final assert then reports the last value read.
        for (int i = 0; i < 50 && !esperado.equals(valor.call()); i++) {
            Thread.sleep(100);
        }
        assertEquals(esperado, valor.call());
    }
}
