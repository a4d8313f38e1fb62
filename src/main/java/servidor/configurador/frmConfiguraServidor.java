/*
 * Builds and shows the server configuration window. It first makes sure only one instance is
 * running, then loads the settings file, opens the database and fills a tabbed pane with each
 * configuration panel. Selecting the "Colas" or "Puestos" tab reloads that panel's data. Closing
 * the window asks for confirmation when server parameters have unsaved changes, and closes the
 * database before exiting. The frame is kept in a static field so other code can reach it through
 * getConfiFrame.
 */
package servidor.configurador;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.ToolTipManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class frmConfiguraServidor implements ChangeListener {
	JTabbedPane jtpConfi = null;
	frmParametrosServidor frmConfi = null;
	frmOperadores frmOp = null;
	frmColas frmCo = null;
	frmPuestos frmPu = null;
	frmSalasEspera frmSe = null;
	frmZonasAtencion frmZa = null;
	frmCategoriasEsta frmAltaCat = null;
	static JFrame yomismo = null;

	public frmConfiguraServidor() {
		//Instancia unica de la aplicacion
		servidor.utiles.InstanciaUnica iu = new servidor.utiles.InstanciaUnica("ConfiguraServidor");
		// If another instance named "ConfiguraServidor" is active, exit with status 1 before
		// logging, settings or any window are set up.
		if (iu.isAppActive()){
			System.exit(1);
		}
		servidor.utiles.Global.prepararLogging();
		// The frame is built only once per JVM; a later construction skips all setup and leaves
		// this object's panel fields null.
		if (yomismo == null){
			yomismo = new JFrame("Configuración ATENEO-Servidor 2015.01"); //Version del programa

			// Settings are loaded before the database is first accessed, and the title below reads
			// the BaseDatos value from them.
			servidor.Configuracion.getConfiguracion().cargar("configuracionServidor.ini");
			servidor.datos.BaseDatos.bd();
			yomismo.setTitle("Configuración ATENEO-Servidor " + servidor.Configuracion.getConfiguracion().BaseDatos);

			frmConfi = new frmParametrosServidor();
			frmOp = new frmOperadores();
			frmCo = new frmColas();
			frmPu = new frmPuestos();
			frmSe = new frmSalasEspera();
			frmZa = new frmZonasAtencion();
			frmAltaCat = new frmCategoriasEsta();

			jtpConfi = new JTabbedPane();
			// stateChanged matches tabs by title, so renaming "Colas" or "Puestos" here means
			// changing it there too.
			jtpConfi.addChangeListener(this);
			jtpConfi.addTab("Parámetros Servidor", frmConfi);
			jtpConfi.addTab("Operadores", frmOp.contenido());
			jtpConfi.addTab("Salas Espera", frmSe.contenido());
			jtpConfi.addTab("Colas", frmCo.contenido());
			jtpConfi.addTab("Operadores", frmOp.contenido());
			jtpConfi.addTab("Zonas Atención", frmZa.contenido());
			jtpConfi.addTab("Puestos", frmPu.contenido());
			jtpConfi.addTab("Categorías", frmAltaCat.contenido());

			jtpConfi.setOpaque(true);
			ToolTipManager.sharedInstance().setDismissDelay(5000);

			// Closing is handled only by the listener, so the window stays open when
			// comprueba_cambios returns false.
			yomismo.setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
			yomismo.addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
					if (comprueba_cambios()){
						servidor.datos.BaseDatos.bd().cerrar();
						System.exit(0);
					}
				}
			});
			yomismo.setContentPane(jtpConfi);
			BufferedImage image = null;
				// If the icon cannot be read, image stays null and the frame keeps its default
				// icon.
				try {
					image=ImageIO.read(getClass().getResource("/servidor/utiles/ateneo32x32.gif"));
				} catch (IOException e) {
					e.printStackTrace();
				}
			yomismo.setIconImage(image);

			// The fixed 780x600 size replaces the packed size, and a null parent centres the frame
			// on screen.
			yomismo.pack();
			yomismo.setSize(780,600);
			yomismo.setLocationRelativeTo(null);
			yomismo.setVisible(true);
		}
	}

	/**
	 * Every selection of these tabs reloads their data, so changes made in other tabs show up
	 * there.
	 */
	public void stateChanged(ChangeEvent e) {
		if (jtpConfi.getTitleAt(jtpConfi.getSelectedIndex()).equalsIgnoreCase("Colas")){
			frmCo.carga_datos();
		}
		if (jtpConfi.getTitleAt(jtpConfi.getSelectedIndex()).equalsIgnoreCase("Puestos")){
			frmPu.carga_datos();
		}
	}

	/**
	* Comprueba si hay cambios sin guardar para, en ese caso, preguntar si sale del programa
	* @return true si hay que salir del programa, false en caso contrario
	*/
	private boolean comprueba_cambios(){
		// Only the server parameters panel is checked for unsaved changes.
		if (frmConfi.haCambiadoalgo()){
			if (javax.swing.JOptionPane.showConfirmDialog(null,"Salir sin guardar cambios de parámetros del servidor?", "Ateneo", javax.swing.JOptionPane.YES_NO_OPTION) != javax.swing.JOptionPane.YES_OPTION){
				return false;
			}
		}
		return true;
	}
	
	/**
	*	@return frame de configuracion servidor
	*/
	public static JFrame getConfiFrame(){
		// Null until the first constructor call has built the frame.
		return yomismo;
	}

	public static void main(String args[]) {
		new frmConfiguraServidor();
	}

}
