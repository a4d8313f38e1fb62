/*
 * Builds a Swing panel that lists the attention zones stored in the database in a table, with a
 * modal dialog to add or rename them. The dialog builds each description from two editable combo
 * boxes, joined by a space and upper-cased. idZonaAtencion then checks it against the loaded rows,
 * so no name is saved that matches another row ignoring case. Double-clicking a row renames it
 * with an UPDATE on SalasAtencion. The Nuevo button inserts a new zone through nuevoZonaAtencion
 * after a confirmation. After each change the rows are reloaded and a new table model is
 * installed, and any SQLException shows a message and exits the process with status 1.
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
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import servidor.datos.BaseDatos;
import servidor.datos.TablaZonasAtencion;
import servidor.utiles.smoothJLabel;

/**
 * One instance listens to both grid clicks and the Nuevo button, and shares itemZonasAtencion
 * between the display and the duplicate check.
 */
public class frmZonasAtencion extends MouseAdapter implements ActionListener {

	ArrayList ZonasAtencion = null;
	JPanel jPanelZonasAtencion = null;
	/**
	 * Rows from the last reload; idZonaAtencion searches this array, so duplicate checks see only
	 * the data as of that reload.
	 */
	ItemGridZonaAtencion [] itemZonasAtencion;
	String []  cabeceras={"Id","Descripcion"};
	JTable gridZonasAtencion;
	
	public frmZonasAtencion() {
		initComponents ();
		actualizaZonasAtencion();
		// The table is disabled so it neither edits cells nor handles selection itself;
		// mousePressed selects rows explicitly.
		gridZonasAtencion.setEnabled(false);
		gridZonasAtencion.addMouseListener (this);
	}
	
	private void actualizaZonasAtencion(){
		cargaPanelPorZonaAtencion();
		gridZonasAtencion.setModel(new GridTableModel(itemZonasAtencion,cabeceras));
		// Zero widths hide the id column from the user while it stays readable through
		// getValueAt(fila,0).
		gridZonasAtencion.getColumnModel().getColumn (0).setMaxWidth (0);
		gridZonasAtencion.getColumnModel().getColumn (0).setMinWidth (0);
		gridZonasAtencion.getColumnModel().getColumn (0).setPreferredWidth (0);
		gridZonasAtencion.getColumnModel().getColumn (0).setResizable(false);
		
	}

	public void mousePressed(MouseEvent evt) {
		// This is a reference comparison that holds because initComponents set the name from the
		// same literal.
		if (((JTable) evt.getSource()).getName()=="gridZonasAtencion") {
			seleccionarFilaGrid(gridZonasAtencion,evt.getPoint());
			if ( evt.getClickCount()==2 ) { 
				frmMantenZonaAtencion fO=new frmMantenZonaAtencion(frmConfiguraServidor.getConfiFrame(),true);
				int fila = gridZonasAtencion.getSelectedRow();
				int idsala=((Integer) gridZonasAtencion.getValueAt(fila,0)).intValue();
				// The modal dialog blocks here. getDescripcion returns "" when the user cancels or
				// leaves the name unchanged, so no UPDATE is sent in either case.
				fO.Modifica(((String) gridZonasAtencion.getValueAt(fila,1)));
				if ( !fO.getDescripcion().equalsIgnoreCase("" ))  { // Se confirma la modificacion
					try {
						String textosala=fO.getDescripcion().toUpperCase().trim();
						TablaZonasAtencion top=BaseDatos.bd().tablaZonasAtencion();
						// A rename is refused when any loaded row already has that name ignoring
						// case; for example "sala 3" clashes with an existing "SALA 3".
						if (idZonaAtencion(textosala)==-1) {
							// Single quotes are doubled to keep the value inside the quoted SQL
							// literal.
							top.SQL("UPDATE SalasAtencion SET TextoSalaAtencion='"+textosala.replace("'","''")+"' WHERE IdSalaAtencion="+idsala);
							actualizaZonasAtencion();
						} else {
							JOptionPane.showMessageDialog(null,"La Zona de atencion: '"+textosala+"' ya existe.");
						}
					} catch (SQLException erra) {
						JOptionPane.showMessageDialog(null,"No se pudo actualizar la base de datos.\n" +erra.getMessage());
						erra.printStackTrace();
						System.exit(1);
					}
				}
			}
		}
	}
	
	public JPanel contenido() {
		return jPanelZonasAtencion;
	}

	/**
	 * Selecciona en el grid la fila que hay bajo el punto indicado
	 * 
	 */
	void seleccionarFilaGrid(JTable grid, Point p) {
		int r = grid.rowAtPoint(p );
		// A click below the last row gives -1 and leaves the current selection as it was.
		if (r != -1) gridZonasAtencion.changeSelection  (r,0,false,false);
	}

	
	// Rellena el array de items con las zonas de atencion que hay
	void cargaPanelPorZonaAtencion() {
		ZonasAtencion=new ArrayList();
		try {
			TablaZonasAtencion top=BaseDatos.bd().tablaZonasAtencion();
			top.leerDatos();
			// The array length is the record count, and the loop fills it from index 0 after the
			// cursor is rewound.
			itemZonasAtencion= new ItemGridZonaAtencion[top.recordsCount()]; 
			top.beforeFirst();
			int i=0;
			while (top.next()) {
				String textosala		= new String(top.getDescripcion());
				int id					= top.getId();
				
				itemZonasAtencion[i++]=new ItemGridZonaAtencion(id,textosala);
			}
		} catch (SQLException e) {
			JOptionPane.showMessageDialog(null,"No se pudo cargar las zonas de atencion.\n" +e.getMessage());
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
		jPanelZonasAtencion=new JPanel();
		jPanelZonasAtencion.setLayout(new BorderLayout());
		jPanel2=new JPanel();
		jPanel1=new JPanel();
		jPanel3=new JPanel();
		jScrollPane1=new JScrollPane();
		gridZonasAtencion=new JTable();
		gridZonasAtencion.getTableHeader().setReorderingAllowed(false);
		gridZonasAtencion.setName("gridZonasAtencion");

		jPanel1.setLayout(new BorderLayout());

		smoothJLabel titulito=new smoothJLabel("ATENEO - Zonas de atencion");
		titulito.setFont(new Font("Arial",Font.BOLD,20));
		jPanel3.add(titulito);
		jPanel1.add(jPanel3, BorderLayout.NORTH);

		jScrollPane1.setViewportView(gridZonasAtencion);

		JButton jbNuevo=new JButton("Nuevo");
		jbNuevo.addActionListener (this);
		jPanel2.add (jbNuevo);

		jPanel1.add(jScrollPane1, BorderLayout.CENTER);
		jPanel1.add(jPanel2, BorderLayout.SOUTH);
		jPanel1.setBorder (BorderFactory.createEmptyBorder (10,10,10,10));
		jPanelZonasAtencion.add(jPanel1, BorderLayout.CENTER);
	}


	public void actionPerformed(ActionEvent e) {
		JButton jb=(JButton) e.getSource();
		if ( jb.getActionCommand ().equalsIgnoreCase ("nuevo") ) {
			frmMantenZonaAtencion fO=new frmMantenZonaAtencion(frmConfiguraServidor.getConfiFrame(),true);
			fO.Alta();
			if ( !fO.getDescripcion().equalsIgnoreCase("" ))  { // Se confirma el alta
				// Upper-casing here keeps stored names uniform with the dialog's own upper-casing.
				String textosala=fO.getDescripcion().toUpperCase().trim();
				try {
					TablaZonasAtencion top=BaseDatos.bd().tablaZonasAtencion();
					// The duplicate check runs before the confirmation, so a clashing name is
					// rejected without asking.
					if (idZonaAtencion(textosala)==-1) {
						if (JOptionPane.showConfirmDialog(null,"¿Seguro deseas crear el ZonaAtencion: "+textosala+"?.\n No se podra borrar posteriormente.","Confirmacion alta Salas Espera",JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION ) {
							top.nuevoZonaAtencion(textosala);
							actualizaZonasAtencion();
						}	
					} else {
						JOptionPane.showMessageDialog(null,"La Zona de atencion: '"+textosala+"' ya existe.");
					}
				} catch (SQLException ex) {
					JOptionPane.showMessageDialog(null,"No se pudo actualizar la base de datos.\n" +ex.getMessage());
					ex.printStackTrace();
					System.exit(1);
				}
			}
		}		
	}
	
	/**
	 * Scans itemZonasAtencion in order and compares the description column ignoring case. It
	 * returns the id of the first match, or -1 when nothing matches or the array is empty.
	 */
	int idZonaAtencion(String zona) {
		int contador=0;
		
		for (int i=0;i<itemZonasAtencion.length;i++) {
			ItemGridZonaAtencion item=itemZonasAtencion[i];
			String zonagrid=(String) item.valores[1];
			if ( zonagrid.equalsIgnoreCase(zona) ) {
				return ((Integer) item.valores[0]).intValue();
			}
		}
		return -1;
	}
	
	
	/**
	 * Modal dialog that composes a zone name from two words. After it closes, the caller reads the
	 * result through getDescripcion.
	 */
	class frmMantenZonaAtencion extends JDialog implements ActionListener {

		public frmMantenZonaAtencion(JFrame fconfi,boolean modal) throws HeadlessException {
			super(fconfi,modal);
			initialize();
		}

		public void Modifica(String textosala) {
			// Splits on single spaces; for example "PLANTA -1" fills the boxes with PLANTA and -1.
			// A one-word name leaves the second box empty, and words after the second are not
			// shown.
			String [] palabras=textosala.split(" ");
			// Keeps the starting name so getDescripcion can report an unedited result as "".
			antdescripcion=textosala;
			jtxtTextoSala1.getEditor().setItem(palabras.length>0?palabras[0]:"");
			jtxtTextoSala2.getEditor().setItem(palabras.length>1?palabras[1]:"");
			setLocationRelativeTo(null);
			setVisible(true);
			
		}

		/**
		 * A new dialog is created for each use, so antdescripcion is still "". An accepted name is
		 * therefore always returned, and a cancel returns "".
		 */
		public void Alta() {
			jtxtTextoSala1.getEditor().setItem("");
			jtxtTextoSala2.getEditor().setItem("");
			setLocationRelativeTo(null);
			setVisible(true);
			
		}

		private JPanel jContentPane = null;

		private JComboBox jtxtTextoSala1 = null;	
		private JComboBox jtxtTextoSala2 = null;

		private JButton jbAceptar = null;

		private JButton jbCancelar = null;

		private String descripcion="";
		private String antdescripcion="";
		
		/**
		 * Suggestions offered in the first, editable box; any other word may be typed.
		 */
		private final String [] palabrassonoras={"PLANTA","SALA","AREA","ZONA"};
		/**
		 * Suggestions offered in the second, editable box, such as digits, negative floor numbers
		 * and single letters.
		 */
		private final String [] numeroletras={"1","2","3","4","5","6","7","8","9","-3","-2","-1","A","B","C","D","E","F","G","H","I","J","K","L","M","N","O","P","Q","R","S","T","U","V","W","X","Y","Z"};
	
		/**
		 * This method initializes this
		 * 
		 * @return void
		 */
		
		private void initialize() {
			this.setSize(372, 170);
			this.setTitle("Mantenimiento Zonas de Atencion");
			this.setContentPane(getJContentPane());
		}

		/**
		 * This method initializes jContentPane
		 * 
		 * @return javax.swing.JPanel
		 */
		private JPanel getJContentPane() {
			if (jContentPane == null) {
				JLabel jLabel1 = new JLabel("Descripcion:");
				jLabel1.setBounds(new java.awt.Rectangle(10,12,74,26));
				jContentPane = new JPanel();
				jContentPane.setLayout(null);
				//---------------------------------
				jtxtTextoSala1=new Varios.miJComboBox(palabrassonoras);
				jtxtTextoSala1.setEditor(new Varios.miJComboBoxEditor(jtxtTextoSala1,10));
				jtxtTextoSala1.setEditable(true);
				jtxtTextoSala1.setToolTipText("Aparecera en el monitor cuando el ticket sea asignado a un puesto que este asociado a esta zona.\nSe leeran por altavoz si existen todos los ficheros de voz de cada palabra.");
				jtxtTextoSala1.setBounds(new java.awt.Rectangle(85,12,100,23));
				jtxtTextoSala1.addKeyListener(new Varios.MiAdaptadorCadena());
				jContentPane.add(jtxtTextoSala1, null);
				//--------------------------------------
				jtxtTextoSala2=new Varios.miJComboBox(numeroletras);
				jtxtTextoSala2.setEditor(new Varios.miJComboBoxEditor(jtxtTextoSala2,8));
				jtxtTextoSala2.setEditable(true);
				jtxtTextoSala2.setToolTipText("Aparecera en el monitor cuando el ticket sea asignado a un puesto que este asociado a esta zona.\nSe leeran por altavoz si existen todos los ficheros de voz de cada palabra.");
				jtxtTextoSala2.setBounds(new java.awt.Rectangle(205,12,100,23));
				jtxtTextoSala2.addKeyListener(new Varios.MiAdaptadorCadena());
				jContentPane.add(jtxtTextoSala2, null);
				//---------------------------------
				jContentPane.add(jLabel1, null);
				jbAceptar = new JButton("Aceptar");
				jbAceptar.setBounds(new java.awt.Rectangle(78,70,83,25));
				jbAceptar.addActionListener(this);
				jContentPane.add(jbAceptar, null);
				jbCancelar=new JButton("Cancelar");
				jbCancelar.setBounds(new java.awt.Rectangle(194,70,89,25));
				jbCancelar.setText("Cancelar");
				jbCancelar.addActionListener(this);
				jContentPane.add(jbCancelar, null);
			}
			return jContentPane;
		}

		public void actionPerformed(ActionEvent e) {
			JButton jb=(JButton) e.getSource();
			// Clearing descripcion makes getDescripcion return "", which callers treat as
			// cancelled.
			if ( jb.getActionCommand().equalsIgnoreCase("cancelar")) { descripcion=""; this.setVisible(false);} 
			if ( jb.getActionCommand().equalsIgnoreCase("aceptar")) {
				descripcion=((String) jtxtTextoSala1.getSelectedItem()).trim().toUpperCase();
				// The two words are joined with one space and trimmed, so an empty second box
				// gives just the first word: SALA and "" become "SALA".
				descripcion=(descripcion+" "+((String) jtxtTextoSala2.getSelectedItem()).trim().toUpperCase()).trim();
				// Only names of 1 to 18 characters are accepted; otherwise a message is shown and
				// the dialog stays open.
				if ( descripcion.length()==0 || descripcion.length()>18) {
					JOptionPane.showMessageDialog(null,"Sala de espera mal definida");
				} else {
					this.setVisible (false);
				}
			}
		}

		public String getDescripcion() {
			// Returns "" for an unchanged rename; for example Modifica("SALA 3") accepted as "SALA
			// 3" yields "" and skips the UPDATE.
			if (antdescripcion.equals(descripcion) ) return ""; else return descripcion.trim();
		}

	}

	/**
	 * Grid row whose valores hold id and description, in the order of cabeceras.
	 */
	class  ItemGridZonaAtencion extends ItemGrid {
		
		ItemGridZonaAtencion(int id, String textosala) {
			valores=new Object[2];
			valores[0]=new Integer(id);
			valores[1]=new String(textosala);
		}	
	}
	
	public static void main(String[] args) {
		// Loads the configuration before the constructor reads the database, then shows the panel
		// alone in a frame disposed on close.
		servidor.Configuracion.getConfiguracion().cargar("configuracionServidor.ini");
		frmZonasAtencion fp=new frmZonasAtencion();
		JFrame jf=new JFrame ("gg");
		jf.setDefaultCloseOperation (JFrame.DISPOSE_ON_CLOSE);
		jf.setContentPane (fp.contenido ());
		jf.pack();
		jf.setVisible (true);
	}


}
