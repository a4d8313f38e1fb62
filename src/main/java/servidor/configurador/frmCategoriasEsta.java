/*
 * Swing panel for maintaining the statistical categories in the CategoriasEsta table: it lists
 * them in a read-only grid, and its buttons and double clicks open a modal dialog to add, edit or
 * delete a row. Each change goes to the database through BaseDatos.bd().tablaCategorias() and is
 * followed by actualizaCategorias(), which rereads all rows into itemCategorias and rebuilds the
 * grid model. The dialog signals cancellation by leaving the description field empty, and callers
 * test that after the modal call returns. Any SQLException shows a message and ends the process
 * with exit status 1.
 */
package servidor.configurador;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.HeadlessException;
import java.awt.Point;
import java.awt.Rectangle;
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
import servidor.datos.TablaCategorias;
import servidor.utiles.smoothJLabel;

/**
 * Serves as mouse listener for the grid and action listener for the Nuevo and Borrar buttons;
 * contenido() hands the built panel to a host frame.
 */
public class frmCategoriasEsta extends MouseAdapter implements
		ActionListener {
	ArrayList Categorias = null;
	JPanel jPanelCategorias = null;
	/**
	 * Rows currently shown, rebuilt on every reload in the order given by the query's order by id.
	 */
	ItemGridCategoria[] itemCategorias;
	/**
	 * Column titles; their order must match the valores order set in ItemGridCategoria.
	 */
	String[] cabeceras = { "Id", "Descripcion", "Codigo" };
	JTable gridCategorias;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JPanel jPanel3;
	private JScrollPane jScrollPane1;
	
	public frmCategoriasEsta() {
		super();
		initComponents();
		actualizaCategorias();
		// The grid is disabled so cells can't be edited in place; rows are instead selected by
		// hand in mousePressed.
		gridCategorias.setEnabled(false);
		gridCategorias.addMouseListener(this);
	}

	private void actualizaCategorias() {
		 this.cargaPanelPorCategoria();
		gridCategorias.setModel(new GridTableModel(itemCategorias, cabeceras));
		// Column 0 holds the id needed by UPDATE and DELETE, so it stays in the model and is
		// hidden by forcing its width to zero.
		gridCategorias.getColumnModel().getColumn(0).setMaxWidth(0);
		gridCategorias.getColumnModel().getColumn(0).setMinWidth(0);
		gridCategorias.getColumnModel().getColumn(0).setPreferredWidth(0);
		gridCategorias.getColumnModel().getColumn(0).setResizable(false);
		// The short code column is capped at 80 pixels, leaving the remaining width to the
		// description.
		gridCategorias.getColumnModel().getColumn(2).setMaxWidth(80);		
	}
	public void mousePressed(MouseEvent evt) {
		// Compares against the name set in initComponents, so only the categories grid reacts.
		if ((((JTable) evt.getSource()).getName() == "gridCategorias")) {
			seleccionarFilaGrid(gridCategorias, evt.getPoint());
			// A double click is seen on its second press, after the first press has already
			// selected the row under the pointer.
			if (evt.getClickCount() == 2) {
				frmMantenCategoria fO = new frmMantenCategoria(frmConfiguraServidor.getConfiFrame(),
						true);
				int fila = gridCategorias.getSelectedRow();
				int id = ((Integer) gridCategorias.getValueAt(fila, 0)).intValue();
				// Modifica blocks until the modal dialog is hidden, so the fields read below hold
				// the user's final input.
				fO.Modifica((String) gridCategorias.getValueAt(fila, 1),
						(String) gridCategorias.getValueAt(fila, 2));
				// An empty description means Cancelar or a window close, so nothing is written.
				if (! fO.jtxtDescripcion.getText().equalsIgnoreCase("")){
					try {
						// comillas simples duplicadas para el literal SQL
						String descripcion = fO.jtxtDescripcion.getText().replace("'", "''");
						String codigo = fO.jtxtCodigo.getText().replace("'", "''");
						TablaCategorias top = BaseDatos.bd().tablaCategorias();
						top.SQL("UPDATE CategoriasEsta SET CodigoEstadistico='" + codigo
								+ "' ,CategoriaEsta='" + descripcion + "' WHERE Id="
								+ id);
						// Reload so the grid shows the updated row.
						actualizaCategorias();
					} catch (SQLException e) {
						JOptionPane.showMessageDialog(null,
								"No se pudo actualizar la base de datos.\n" + e.getMessage());
						e.printStackTrace();
						System.exit(1);
					}
				}
			}
		}
	}
	public JPanel contenido() {
		return jPanelCategorias;
	}
	void seleccionarFilaGrid(JTable grid, Point p) {
		int r;

		// rowAtPoint gives -1 when the point lies below the last row; the current selection is
		// then kept.
		r = grid.rowAtPoint(p);
		if (r != -1) {
			gridCategorias.changeSelection(r, 0, false, false);
		}
	}
	
	void cargaPanelPorCategoria() {
		String codigo, descripcion;
		int id, i;

		Categorias = new ArrayList();

		try {
			TablaCategorias top = BaseDatos.bd().tablaCategorias();
			top.leerDatos("order by id");
			// The array is sized from recordsCount before iterating; beforeFirst rewinds the
			// cursor so the first next() lands on the first row.
			itemCategorias = new ItemGridCategoria[top.recordsCount()];
			top.beforeFirst();
			i = 0;
			while (top.next()) {
				descripcion = new String(top.getcategoriaEsta());
				codigo = top.getcodigoestadistico();
				id = top.getId();
				itemCategorias[i++] = new ItemGridCategoria(id,
						descripcion, codigo);
			}
		} catch (SQLException e) {
			JOptionPane.showMessageDialog(null, "No se pudo cargar categorias estadisticas.\n" + e.getMessage());
			e.printStackTrace();
			System.exit(1);
		}
	}
	/**
	 * Builds the title at the top, the scrolling grid in the centre and the two buttons below,
	 * inside a 10 pixel empty border.
	 */
	private void initComponents() {
		jPanelCategorias = new JPanel();
		jPanelCategorias.setLayout(new BorderLayout());
		jPanel2 = new JPanel();
		jPanel1 = new JPanel();
		jPanel3 = new JPanel();

		jScrollPane1 = new JScrollPane();
		gridCategorias = new JTable();
		gridCategorias.getTableHeader().setReorderingAllowed(false);
		// This name is what mousePressed checks for.
		gridCategorias.setName("gridCategorias");

		jPanel1.setLayout(new BorderLayout());

		smoothJLabel titulito = new smoothJLabel("ATENEO - Categorias");
		titulito.setFont(new Font("Arial", Font.BOLD, 20));
		jPanel3.add(titulito);

		jPanel1.add(jPanel3, BorderLayout.NORTH);

		jScrollPane1.setViewportView(gridCategorias);

		JButton jbNuevo = new JButton("Nuevo");
		jbNuevo.addActionListener(this);
		jPanel2.add(jbNuevo);

		JButton jbBorrar = new JButton("Borrar");
		jbBorrar.addActionListener(this);
		jPanel2.add(jbBorrar);

		jPanel1.add(jScrollPane1, BorderLayout.CENTER);
		jPanel1.add(jPanel2, BorderLayout.SOUTH);

		jPanel1.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		jPanelCategorias.add(jPanel1, BorderLayout.CENTER);

	}
	public void actionPerformed(ActionEvent e) {
		String categoria, codigo, descripcion;
		int id;
		JButton jb = (JButton) e.getSource();
		// Buttons are told apart by their action command, which defaults to their label, compared
		// ignoring case.
		if (jb.getActionCommand().equalsIgnoreCase("nuevo")) {
			frmMantenCategoria fO = new frmMantenCategoria(frmConfiguraServidor.getConfiFrame(),
					true);
			fO.Alta();
			if (! fO.jtxtDescripcion.getText().equalsIgnoreCase("")){
				descripcion = fO.jtxtDescripcion.getText();
				codigo = fO.jtxtCodigo.getText();
				// The category is created only after explicit confirmation; choosing No leaves the
				// table unchanged.
				if (JOptionPane.showConfirmDialog(null,"¿Seguro deseas crear el Categoria: " + 
						descripcion + "?.\n No se podran borrar posteriormente.",
						"Confirmacion alta Categorias",
						JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
					TablaCategorias top = BaseDatos.bd().tablaCategorias();
					try {
						top.nuevaCategoria(codigo,
								descripcion);	
						actualizaCategorias();
					} catch (SQLException ex) {
						JOptionPane
								.showMessageDialog(null,
										"No se pudo actualizar la base de datos.\n"
												+ ex.getMessage());
						ex.printStackTrace();
						System.exit(1);
					}
				}
			}
		} else if (jb.getActionCommand().equalsIgnoreCase("borrar"))
			if (gridCategorias.getSelectedRow() > -1) {
				categoria = (String) gridCategorias.getValueAt(
						gridCategorias.getSelectedRow(), 1);
				// The id comes from the hidden column 0 of the selected row.
				id = ((Integer) gridCategorias.getValueAt(
						gridCategorias.getSelectedRow(), 0)).intValue();
				if (JOptionPane.showConfirmDialog(null,
						"¿Seguro deseas borrar la categoria:  \n"
								+ categoria + "?\n Revise la colas que puedan ser afectadas",
						"Confirmacion Categoria", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
					TablaCategorias top = BaseDatos.bd()
							.tablaCategorias();

					try {
						top.SQL("DELETE FROM CategoriasEsta  WHERE Id = "
								+ id);
						actualizaCategorias();
					} catch (SQLException ex) {
						JOptionPane
								.showMessageDialog(null,
										"No se pudo actualizar la base de datos.\n"
												+ ex.getMessage());
						ex.printStackTrace();
						System.exit(1);
					}
				}
			}
	}
	/**
	 * Modal dialog shared by add and edit; the outer class reads its text fields directly once the
	 * dialog is hidden.
	 */
	class frmMantenCategoria extends JDialog implements
			ActionListener {
		private JPanel jContentPane = null;

		private JTextField jtxtCodigo = null;

		private JTextField jtxtDescripcion = null;

		private JButton jbAceptar = null;

		private JButton jbCancelar = null;

		public frmMantenCategoria(JFrame fconfi, boolean modal)
				throws HeadlessException {
			super(fconfi, modal);
			initialize();
		}
		/**
		 * Prefills both fields and shows the dialog centred on screen; being modal, the call
		 * returns only after Aceptar or Cancelar hides it.
		 */
		public void Modifica(String descripcion, String codigo) {

			jtxtCodigo.setText(codigo);
			jtxtDescripcion.setText(descripcion);
			this.setLocationRelativeTo(null);
			this.setVisible(true);
		}
		/**
		 * Same as Modifica but with both fields cleared.
		 */
		public void Alta() {
			jtxtCodigo.setText("");
			jtxtDescripcion.setText("");
			this.setLocationRelativeTo(null);
			this.setVisible(true);
		}
		private void initialize() {
			this.setSize(500, 160);
			this.setTitle("Mantenimiento Categorias");
			this.setContentPane(getJContentPane());
			// cerrar la ventana es como Cancelar
			this.addWindowListener(new java.awt.event.WindowAdapter() {
				public void windowClosing(java.awt.event.WindowEvent e) { jbCancelar.doClick(); }
			});
		}
		private JPanel getJContentPane() {
			if (jContentPane == null) {
				JLabel jLabel1 = new JLabel();
				jLabel1.setBounds(new Rectangle(15, 12, 74, 26));
				jLabel1.setText("Descripcion:");
				JLabel jLabel = new JLabel();
				jLabel.setBounds(new Rectangle(15, 45, 87, 25));
				jLabel.setText("Codigo:");
				jContentPane = new JPanel();
				// Null layout: every component is placed with the absolute bounds given below.
				jContentPane.setLayout(null);
				jtxtCodigo = new JTextField(2);
				jtxtCodigo.setToolTipText("Codigo AlfaNumerico.");
				jtxtCodigo.setBounds(new Rectangle(100,45,25,23));
				jContentPane.add(jtxtCodigo, null);
				jtxtDescripcion = new JTextField(50);
				jtxtDescripcion.setBounds(new Rectangle(100, 12, 378, 23));
				jtxtDescripcion
						.addKeyListener(new Varios.MiAdaptadorCadena());
				jContentPane.add(jtxtDescripcion, null);
				jContentPane.add(jLabel, null);
				jContentPane.add(jLabel1, null);
				jbAceptar = new JButton("Aceptar");
				jbAceptar.setBounds(new Rectangle(78, 90, 83, 25));
				jbAceptar.addActionListener(this);
				jContentPane.add(jbAceptar, null);
				jbCancelar = new JButton("Cancelar");
				jbCancelar.setBounds(new Rectangle(194, 90, 89, 25));
				jbCancelar.setText("Cancelar");
				jbCancelar.addActionListener(this);
				jContentPane.add(jbCancelar, null);
			}
			return jContentPane;
		}
		public void actionPerformed(ActionEvent e) {
			JButton jb = (JButton) e.getSource();
			// Clearing the description is the cancellation signal callers check.
			if (jb.getActionCommand().equalsIgnoreCase("cancelar")) {
				jtxtDescripcion.setText("");
				this.setVisible(false);
			}
			if (jb.getActionCommand().equalsIgnoreCase("aceptar")) {
				// Input is normalised before validation: a code typed as " ab " becomes "AB".
				jtxtCodigo.setText(jtxtCodigo.getText().trim().toUpperCase());
				jtxtDescripcion.setText(jtxtDescripcion.getText().trim());
				// The code must be 1 to 4 characters; on failure the dialog stays open for
				// correction.
				if (jtxtCodigo.getText().length() == 0 || jtxtCodigo.getText().length() > 4) {
					JOptionPane.showMessageDialog(null, "Maximo 4 digitos");
					return;
				}
				// An empty description is also rejected and keeps the dialog visible.
				if (jtxtCodigo.getText().length() == 0
						|| jtxtDescripcion.getText().length() == 0) {
					JOptionPane.showMessageDialog(null,
							"Categoria mal definida");
				} else
					this.setVisible(false);
			}
		}

	}
	class ItemGridCategoria extends ItemGrid {
		ItemGridCategoria(int id, String descripcion, String codigo) {
			// Slot order Id, Descripcion, Codigo matches cabeceras; mousePressed and
			// actionPerformed cast slot 0 back to Integer.
			valores = new Object[3];
			valores[0] = new Integer(id);
			valores[1] = new String(descripcion);
			valores[2] = new String(codigo);
		}
	}
	public static void main(String argv[]) {
		// Standalone launcher: loads the configuration file, then builds the panel, whose
		// constructor already reads the categories, and shows it in a frame.
		servidor.Configuracion.getConfiguracion().cargar("configuracionServidor.ini");
		frmCategoriasEsta fp = new frmCategoriasEsta();
		JFrame jf = new JFrame("gg");
		jf.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		jf.setContentPane(fp.contenido());
		jf.pack();
		jf.setVisible(true);
	}
}
