/*
 * Builds a Swing panel that lists the waiting rooms stored in the database in a table, and lets
 * the user add or edit them through a modal dialog. The constructor lays out the components. It
 * then calls actualizaSalasEspera, which reloads every row into itemSalasEspera and installs a
 * fresh table model. That reload runs again after each insert or update, so the grid matches the
 * table after every change. A double-click on a row opens the dialog filled with that row's text
 * and warning margin, then issues an UPDATE. The Nuevo button opens the dialog empty and, after a
 * confirmation, inserts through nuevoSalaEspera. Any SQLException shows a message and ends the
 * process with exit status 1.
 */
package servidor.configurador;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.HeadlessException;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import servidor.datos.BaseDatos;
import servidor.datos.TablaSalasEspera;
import servidor.utiles.smoothJLabel;

/**
 * One instance is both the grid's mouse listener and the Nuevo button's action listener, so it
 * owns the panel, the grid and the row array together.
 */
public class frmSalasEspera extends MouseAdapter implements ActionListener {

	ArrayList SalasEspera = null;
	JPanel jPanelSalasEspera = null;
	/**
	 * Rows currently shown, one per waiting room in id order; the whole array is replaced by
	 * cargaPanelPorSalaEspera on every reload.
	 */
	ItemGridSalaEspera [] itemSalasEspera;
	/**
	 * Column titles; their order must match the values array built by ItemGridSalaEspera: id,
	 * text, wait time.
	 */
	String []  cabeceras={"Id","Descripcion","M.Aviso"};
	JTable gridSalasEspera;
	
	public frmSalasEspera() {
		initComponents ();
		actualizaSalasEspera();
		// A disabled table does no cell editing or selection of its own, so rows are selected by
		// hand in mousePressed.
		gridSalasEspera.setEnabled(false);
		gridSalasEspera.addMouseListener (this);
	}
	
	private void actualizaSalasEspera(){
		cargaPanelPorSalaEspera();
		gridSalasEspera.setModel(new GridTableModel(itemSalasEspera,cabeceras));
		// Column 0 holds the id. The zero widths hide it on screen, but it stays in the model so
		// mousePressed can read it with getValueAt(fila,0).
		gridSalasEspera.getColumnModel().getColumn (0).setMaxWidth (0);
		gridSalasEspera.getColumnModel().getColumn (0).setMinWidth (0);
		gridSalasEspera.getColumnModel().getColumn (0).setPreferredWidth (0);
		gridSalasEspera.getColumnModel().getColumn (0).setResizable(false);
		
		// Caps the margin column at 80 pixels so the description column takes the rest of the
		// width.
		gridSalasEspera.getColumnModel().getColumn (2).setMaxWidth (80);	// Margen de aviso
	}

	public void mousePressed(MouseEvent evt) {
		// The name test compares references. It matches because getName returns the same literal
		// that initComponents passed to setName.
		if (((JTable) evt.getSource()).getName()=="gridSalasEspera" ) {
			seleccionarFilaGrid(gridSalasEspera,evt.getPoint());
			if ( evt.getClickCount()==2 ) { 
				frmMantenSalaEspera fO=new frmMantenSalaEspera(frmConfiguraServidor.getConfiFrame(),true);
				int fila = gridSalasEspera.getSelectedRow();
				int idsala=((Integer) gridSalasEspera.getValueAt(fila,0)).intValue();
				// Modifica blocks because the dialog is modal. When it returns, an empty text
				// field means Cancelar or a closed window, and any other text is the accepted
				// edit.
				fO.Modifica(((String) gridSalasEspera.getValueAt(fila,1)) , ((Integer) gridSalasEspera.getValueAt(fila,2)).intValue());
				if ( !fO.jtxtTextoSala.getText().equalsIgnoreCase("" ))  { // Se confirma la modificacion
					try {
						String textosala=fO.jtxtTextoSala.getText();
						// Aceptar only closes the dialog once the trimmed margin field is not
						// empty.
						int tespera=Integer.parseInt(fO.jTEspera.getText());
						TablaSalasEspera top=BaseDatos.bd().tablaSalasEspera();
						// Each single quote in the description is doubled so it stays inside the
						// quoted SQL literal; for example L'AREA is sent as L''AREA.
						top.SQL("UPDATE SalasEspera SET TextoSalaEspera='"+textosala.replace("'","''")+"' ,TiempoEspera="+tespera+" WHERE IdSalaEspera="+idsala);
						actualizaSalasEspera();
					} catch (SQLException erra) {
						JOptionPane.showMessageDialog(null,"No se pudo actualizar la base de datos.\n" +erra.getMessage());
						erra.printStackTrace();
						// A database failure is treated as fatal: after the message and stack
						// trace, the whole process exits with status 1.
						System.exit(1);
					}
				}
			}
		}
	}
	
	public JPanel contenido() {
		return jPanelSalasEspera;
	}

	/**
	 * Selecciona en el grid la fila que hay bajo el punto indicado
	 * 
	 */
	void seleccionarFilaGrid(JTable grid, Point p) {
		// rowAtPoint returns -1 when the click falls below the last row; the previous selection is
		// then kept.
		int r = grid.rowAtPoint(p );
		if (r != -1) gridSalasEspera.changeSelection  (r,0,false,false);
	}

	
	// Rellena el array de items con las salas de espera que hay
	void cargaPanelPorSalaEspera() {
		SalasEspera=new ArrayList();
		try {
			TablaSalasEspera top=BaseDatos.bd().tablaSalasEspera();
			top.leerDatos("order by idSalaEspera");
			// The array is sized from the record count before iterating, so each record read fills
			// the next slot in id order.
			itemSalasEspera= new ItemGridSalaEspera[top.recordsCount()]; 
			// Rewinds the cursor so the first next() call lands on the first record.
			top.beforeFirst();
			int i=0;
			while (top.next()) {
				String textosala		= new String(top.getTextoSalaEspera());
				int tespera				= top.getRetraso();
				int id					= top.getId();
				
				itemSalasEspera[i++]=new ItemGridSalaEspera(id,textosala,tespera);
			}
		} catch (SQLException e) {
			JOptionPane.showMessageDialog(null,"No se pudo cargar las salas de espera.\n" +e.getMessage());
			e.printStackTrace();
			System.exit(1);
		}
		
	}
	
	// Panel completo
	private JPanel jPanel1 = null;

	// Scroll panel para mostrar el grid de datos existentes
	private JScrollPane jScrollPane1 = null;

	//  Panel grid y boton alta. 
	private JPanel jPanel2 = null;

	private JPanel jPanel3 = null;

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initComponents() {
		// Nesting: jPanel3 with the title sits on top, the scrolled grid in the centre and jPanel2
		// with the Nuevo button at the bottom, all inside jPanel1 with a 10-pixel empty border.
		jPanelSalasEspera=new JPanel();
		jPanelSalasEspera.setLayout(new BorderLayout());
		jPanel2=new JPanel();
		jPanel1=new JPanel();
		jPanel3=new JPanel();
		jScrollPane1=new JScrollPane();
		gridSalasEspera=new JTable();
		// Fixed column order keeps indices 0, 1 and 2 valid for getColumn and getValueAt.
		gridSalasEspera.getTableHeader().setReorderingAllowed(false);
		// mousePressed checks for this name before acting on a click.
		gridSalasEspera.setName("gridSalasEspera");

		jPanel1.setLayout(new BorderLayout());

		smoothJLabel titulito=new smoothJLabel("ATENEO - Salas de espera");
		titulito.setFont(new Font("Arial",Font.BOLD,20));
		jPanel3.add(titulito);
		jPanel1.add(jPanel3, BorderLayout.NORTH);

		jScrollPane1.setViewportView(gridSalasEspera);

		JButton jbNuevo=new JButton("Nuevo");
		jbNuevo.addActionListener (this);
		jPanel2.add (jbNuevo);

		jPanel1.add(jScrollPane1, BorderLayout.CENTER);
		jPanel1.add(jPanel2, BorderLayout.SOUTH);
		jPanel1.setBorder (BorderFactory.createEmptyBorder (10,10,10,10));
		jPanelSalasEspera.add(jPanel1, BorderLayout.CENTER);
	}


	public void actionPerformed(ActionEvent e) {
		JButton jb=(JButton) e.getSource();
		// The action command defaults to the button text "Nuevo" and is matched ignoring case.
		if ( jb.getActionCommand ().equalsIgnoreCase ("nuevo") ) {
			frmMantenSalaEspera fO=new frmMantenSalaEspera(frmConfiguraServidor.getConfiFrame(),true);
			fO.Alta();
			if ( !fO.jtxtTextoSala.getText().equalsIgnoreCase("" ))  { // Se confirma el alta
				String textosala=fO.jtxtTextoSala.getText();
				int tespera=Integer.parseInt(fO.jTEspera.getText());
				// The insert happens only on YES; NO or closing the confirmation leaves the
				// database untouched.
				if (JOptionPane.showConfirmDialog(null,"¿Seguro deseas crear el SalaEspera: "+textosala+"?.\n No se podran borrar posteriormente.","Confirmacion alta Salas Espera",JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION ) {
					//	Aqui se crea la sala de espera en la base de datos, es el momento de validar
					TablaSalasEspera top=BaseDatos.bd().tablaSalasEspera();
					try {
						top.nuevoSalaEspera(textosala, tespera);
						actualizaSalasEspera();
					} catch (SQLException ex) {
						JOptionPane.showMessageDialog(null,"No se pudo actualizar la base de datos.\n" +ex.getMessage());
						ex.printStackTrace();
						System.exit(1);
					}
				}
			}
		}		
	}
	
	/**
	 * One modal dialog serves both add and edit. The caller reads jtxtTextoSala and jTEspera after
	 * the dialog hides, and an empty text field means the user cancelled.
	 */
	class frmMantenSalaEspera extends JDialog implements ActionListener {

		public frmMantenSalaEspera(JFrame fconfi,boolean modal) throws HeadlessException {
			super(fconfi,modal);
			initialize();
		}

		public void Modifica(String textosala,int TEspera) {
			jTEspera.setText(String.valueOf(TEspera));
			jtxtTextoSala.setText(textosala);
			// Centres the dialog on screen; setVisible(true) blocks until Aceptar or Cancelar
			// hides it.
			setLocationRelativeTo(null);
			setVisible(true);
			
		}

		public void Alta() {
			jTEspera.setText("");
			jtxtTextoSala.setText("");
			setLocationRelativeTo(null);
			setVisible(true);
			
		}

		private JPanel jContentPane = null;

		private Varios.miJTextField jTEspera = null;

		private JTextField jtxtTextoSala = null;

		private JButton jbAceptar = null;

		private JButton jbCancelar = null;

		/**
		 * This method initializes this
		 * 
		 * @return void
		 */
		
		private void initialize() {
			this.setSize(372, 160);
			this.setTitle("Mantenimiento Salas Espera");
			this.setContentPane(getJContentPane());
			// cerrar la ventana es como Cancelar
			this.addWindowListener(new java.awt.event.WindowAdapter() {
				// Closing the window goes through Cancelar, so the text field is cleared and the
				// caller sees a cancellation.
				public void windowClosing(java.awt.event.WindowEvent e) { jbCancelar.doClick(); }
			});
		}

		/**
		 * This method initializes jContentPane
		 * 
		 * @return javax.swing.JPanel
		 */
		private JPanel getJContentPane() {
			if (jContentPane == null) {
				JLabel jLabel1 = new JLabel();
				jLabel1.setBounds(new java.awt.Rectangle(15,12,74,26));
				jLabel1.setText("Descripcion:");
				JLabel jLabel = new JLabel();
				jLabel.setBounds(new java.awt.Rectangle(10,45,97,25));
				jLabel.setText("Margen Aviso:");
				jContentPane = new JPanel();
				jContentPane.setLayout(null);
				jContentPane.add(getJTEspera(), null);
				jtxtTextoSala=new JTextField(18);
				jtxtTextoSala.setBounds(new java.awt.Rectangle(100,12,178,23));
				jtxtTextoSala.addKeyListener(new Varios.MiAdaptadorCadena());
				jContentPane.add(jtxtTextoSala, null);
				jContentPane.add(jLabel, null);
				jContentPane.add(jLabel1, null);
				jbAceptar = new JButton("Aceptar");
				jbAceptar.setBounds(new java.awt.Rectangle(78,90,83,25));
				jbAceptar.addActionListener(this);
				jContentPane.add(jbAceptar, null);
				jbCancelar=new JButton("Cancelar");
				jbCancelar.setBounds(new java.awt.Rectangle(194,90,89,25));
				jbCancelar.setText("Cancelar");
				jbCancelar.addActionListener(this);
				jContentPane.add(jbCancelar, null);
			}
			return jContentPane;
		}

		/**
		 * This method initializes jTEspera	
		 * 	
		 * @return javax.swing.JTextField	
		 */
		private JTextField getJTEspera() {
			if (jTEspera == null) {
				jTEspera=new Varios.miJTextField(3);
				jTEspera.setToolTipText("Tiempo (segundos) minimo desde que se emite ticket hasta que " +
										"puede ser llamado por un monitor de esta sala de espera.");
				jTEspera.setBounds(new java.awt.Rectangle(100,45,35,23));
				jTEspera.addKeyListener(new Varios.MiAdaptador());
				// Starts at 1 so the field is never blank before Modifica or Alta set it.
				jTEspera.setText(String.valueOf(1));
				jTEspera.setInputVerifier(new Varios.miNumericVerifier(1L,999L,15L));
			}
			return jTEspera;
		}

		public void actionPerformed(ActionEvent e) {
			JButton jb=(JButton) e.getSource();
			// Clearing the description is the cancel signal that both callers test for.
			if ( jb.getActionCommand().equalsIgnoreCase("cancelar")) { jtxtTextoSala.setText(""); this.setVisible(false);} 
			if ( jb.getActionCommand().equalsIgnoreCase("aceptar")) {
				
				// Trimmed values are written back into the fields so the caller reads exactly what
				// was validated.
				jTEspera.setText(jTEspera.getText().trim());
				jtxtTextoSala.setText(jtxtTextoSala.getText().trim());
				// On a blank field the dialog stays visible, so the modal call does not return
				// yet.
				if ( jTEspera.getText().length()==0 || jtxtTextoSala.getText().length()==0 ) {
					JOptionPane.showMessageDialog(null,"Sala de espera mal definida");
				} else {
					this.setVisible (false);
				}
			}
		}

	}

	/**
	 * Row for the grid; valores holds id, text and wait time in the same order as cabeceras.
	 */
	class  ItemGridSalaEspera extends ItemGrid {
		
		ItemGridSalaEspera(int id, String textosala, int tespera) {
			valores=new Object[3];
			valores[0]=new Integer(id);
			valores[1]=new String(textosala);
			valores[2]=new Integer(tespera);
		}	
	}
	
	public static void main(String[] args) {
		// Configuration is loaded before the constructor runs, because the constructor already
		// reads the database; the panel is then shown alone in a frame that is disposed on close.
		servidor.Configuracion.getConfiguracion().cargar("configuracionServidor.ini");
		frmSalasEspera fp=new frmSalasEspera();
		JFrame jf=new JFrame ("gg");
		jf.setDefaultCloseOperation (JFrame.DISPOSE_ON_CLOSE);
		jf.setContentPane (fp.contenido ());
		jf.pack();
		jf.setVisible (true);
	}


}
