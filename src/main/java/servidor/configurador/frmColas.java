/*
 * Builds a Swing panel that lists the records of the "Colas" table in a read-only grid, with a
 * title and a "Nuevo" button, and edits them through a frmMantenCola dialog. Construction first
 * loads the statistical categories and the waiting rooms into lookup maps, because the row builder
 * uses those maps to turn each queue's category code and room id into display text. A double click
 * on a row opens the dialog in modify mode and runs an UPDATE. The button opens it in create mode
 * and runs an INSERT after a duplicate-letter check and a confirmation. After each successful
 * write the grid model is rebuilt from the database, and any SQL failure shows a message and ends
 * the process.
 */
package servidor.configurador;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import servidor.utiles.smoothJLabel;

/**
	Panel genérico para la gestión de los parametros de las colas.
*/
public class frmColas extends MouseAdapter implements ActionListener {
	ArrayList colas = null;	
	/**
	 * Maps each statistical code to its description; it is rebuilt by cargaCategorias and handed
	 * to the dialog so it can offer the choices.
	 */
	HashMap categorias = null;
	/**
	 * Maps each Integer room id to its text, and always holds 0 mapped to an empty string.
	 */
	HashMap salas = null;
	
	JPanel jPanelColas = null;
	/**
	 * Holds one row per Colas record in the "order by cola" order; it is replaced on every reload
	 * and wrapped in a new table model.
	 */
	ItemGridCola[] itemColas; 
	JTable gridColas;//tabla(grid) cola
	/**
	 * Cell reads, column widths and the renderer all rely on these positions: 0 is the letter, 2
	 * the category text, 3 the room text, 4 to 10 the flags and numbers.
	 */
	String[] cabeceras = {"Letra","Descripcion","Categoria Estadistica","Sala Espera","Act","Bon","NIFO","Esp","Umbral","GesH","OpeHuecos"};
	
	/**
	 * initComponents must run before carga_datos, which sets the model on gridColas. The table is
	 * disabled so it doesn't edit cells by itself, and mousePressed sets the selection instead.
	 */
	public frmColas(){
		initComponents();
		carga_datos();
		gridColas.setEnabled(false);
		gridColas.addMouseListener(this);
	}

	/**
	 * Categories and rooms must be loaded before actualizaColas, because cargaPanelPorColas looks
	 * up every row in both maps.
	 */
	public void carga_datos(){
		cargaCategorias();
		cargaSalasEspera();
		actualizaColas();
	}
	
	/**
	 * Setting a new model rebuilds the table's columns, so the widths are applied again on every
	 * reload: 30 px for the letter and 40 px for each column from 4 to 10.
	 */
	private void actualizaColas(){
		cargaPanelPorColas();
		gridColas.setModel(new GridTableModel(itemColas, cabeceras));
		gridColas.getColumnModel().getColumn(0).setMaxWidth(30);
		gridColas.getColumnModel().getColumn(4).setMaxWidth(40);
		gridColas.getColumnModel().getColumn(5).setMaxWidth(40);
		gridColas.getColumnModel().getColumn(6).setMaxWidth(40);
		gridColas.getColumnModel().getColumn(7).setMaxWidth(40);
		gridColas.getColumnModel().getColumn(8).setMaxWidth(40);
		gridColas.getColumnModel().getColumn(9).setMaxWidth(40);
		gridColas.getColumnModel().getColumn(10).setMaxWidth(40);	
	}

	/**
	* Duplica las comillas simples para poder incluir el valor en un literal SQL
	*/
	private static String escapaSql(Object valor){
		// Doubles each quote, so O'Neil becomes O''Neil. String.valueOf turns null into the text
		// "null".
		return String.valueOf(valor).replace("'", "''");
	}

	public void mousePressed(MouseEvent evt) {
		// Reacts only to the table named "gridColas" in initComponents. Each press selects the row
		// under the pointer, and a double click opens that row for editing.
		if (((JTable)evt.getSource()).getName()=="gridColas"){
			seleccionarFilaGrid(gridColas,evt.getPoint());
			if(evt.getClickCount()==2){ // modificacion
				int filagrid=gridColas.getSelectedRow();
				// Reads the cells of the selected row by model position. Columns 4, 6, 7, 9 and 10
				// hold Boolean values and the others hold Strings, as ItemGridCola stores them.
				String letracola= (String)gridColas.getValueAt(filagrid, 0);
				String descripcionCola= (String)gridColas.getValueAt(filagrid, 1);
				Boolean activaCola= (Boolean)gridColas.getValueAt(filagrid, 4);
				Boolean GesHue= (Boolean)gridColas.getValueAt(filagrid, 9);
				Boolean OpeHue = (Boolean)gridColas.getValueAt(filagrid, 10);
				String categor= (String)gridColas.getValueAt(filagrid, 2);
				String sala= (String)gridColas.getValueAt(filagrid, 3);
				String boni= (String)gridColas.getValueAt(filagrid, 5);
				Boolean NifObligatorio = (Boolean)gridColas.getValueAt(filagrid,6);
				Boolean ColaEspecial = (Boolean)gridColas.getValueAt(filagrid,7);
				String UmbralSuplencia = (String)gridColas.getValueAt(filagrid,8);
				frmMantenCola fO= new frmMantenCola(true,categorias,salas); //todo intentarlo como funcion estatica
				fO.Modifica(letracola,descripcionCola,activaCola, categor,sala,boni,NifObligatorio,ColaEspecial,UmbralSuplencia,GesHue,OpeHue);
				// The GesH value chosen in the dialog is written to the citaprevia column, which
				// is the same field the grid loads into column 9.
				String citaprevia = fO.getGesHue();
				// An empty letter from the dialog skips the update.
				if (! fO.getCola().equalsIgnoreCase("")){
					servidor.datos.Tabla_Base tcol = servidor.datos.BaseDatos.bd().tablabase("Colas");
					try{
						// Text values are quoted and passed through escapaSql, while numeric and
						// boolean getters are concatenated as they are. Each modify also resets
						// TiempoMedio to 0, and the row is matched by its letter.
						String st =	"UPDATE colas SET descripcion='" + escapaSql(fO.getDescripcion()) + "', "+
										"activa=" + fO.getActivo() + "," + "codigoestadistico='" + escapaSql(fO.getCodCate()) + "',"
										+ "IdSalaEspera=" + fO.getIdSala() + "," + "bonificacion='" + escapaSql(fO.getBonificacion()) + "',"
										+ "citaprevia=" + citaprevia +
										",TiempoMedio=0" +
										",NifObligatorio=" + fO.getNifObligatorio() +
										",UmbralSuplencia=" + fO.getUmbralSuplencia() +
										",ColaEspecial=" + fO.getColaEspecial() +
										",HuecosOpe=" + fO.getOpeHue() +
										"   WHERE cola='" + escapaSql(fO.getCola()) + "'";
						tcol.SQL(st);
						// Reloads the grid so it shows what the database now holds.
						actualizaColas();
					}catch (SQLException e) {
						JOptionPane.showMessageDialog(null,"No se pudo actualizar la base de datos.\n" + e.getMessage());
						e.printStackTrace();
						// A failed write ends the whole JVM after showing the message.
						System.exit(1);
					}
				}
			}
		}
	}

	public JPanel contenido(){
		return jPanelColas;
	}
	
	void seleccionarFilaGrid(JTable grid, Point p){
		// rowAtPoint returns -1 below the last row, and then the current selection is kept.
		// Otherwise it selects column 0 of that row and replaces the previous selection (toggle
		// and extend are false).
		int r=grid.rowAtPoint(p);
		if (r!=-1){ 
			gridColas.changeSelection(r,0,false,false); 
		}
	}

	/**
	* Carga el diccionario de categorias estadisticas
	*/
	void cargaCategorias(){
		categorias = new HashMap(30);
		try{
			servidor.datos.Tabla_Base top;
			top=servidor.datos.BaseDatos.bd().tablabase("CategoriasEsta");
			top.leerDatos(null);
			top.beforeFirst();
			while (top.next()) {
				String codcate= new String(top.getString("CodigoEstadistico"));
				String descripcion= new String(top.getString("CategoriaEsta"));
				// Maps CodigoEstadistico to CategoriaEsta. If a code appears twice, the last
				// description read wins.
				categorias.put(codcate,descripcion);
			}
		}catch (SQLException e) {
			JOptionPane.showMessageDialog(null,"No se pudo cargar categorias estadisticas.\n" + e.getMessage());
			e.printStackTrace();
			System.exit(1);
		}
	}
	/**
	* Carga el diccionario de salas de espera
	*/
	void cargaSalasEspera(){
		salas= new HashMap(30);
		try{
			servidor.datos.Tabla_Base top;
			top=servidor.datos.BaseDatos.bd().tablabase("SalasEspera");
			top.leerDatos();
			top.beforeFirst();
			// Id 0 maps to blank text, so a queue with IdSalaEspera 0 shows an empty room and
			// raises no error.
			salas.put(new Integer(0),""); // registro vacio
			while (top.next()) {
				Integer idsala= new Integer(top.getInt("IdSalaEspera"));
				String descripcion= new String(top.getString("TextoSalaEspera"));
				salas.put(idsala,descripcion);
			}
		}catch (SQLException e) {
			JOptionPane.showMessageDialog(null,"No se pudo cargar las salas de espera.\n" + e.getMessage());
			e.printStackTrace();
			System.exit(1);
		}
	}

	/**
	 *	Carga el array de items del grid con los datos de las colas
	*/
	void cargaPanelPorColas(){// requiere categorias y salas cargada previamente
		colas = new ArrayList();
		HashMap conserviciosAsociados = new HashMap(30);
		boolean errores=false;
		try{
			servidor.datos.Tabla_Base top;
			top=servidor.datos.BaseDatos.bd().tablabase("Colas");
			top.leerDatos("order by cola");
			// Creo el array por datos de la tabla 
			itemColas = new ItemGridCola[top.recordsCount()]; // deja preparado un array con tantas lineas como registros
			top.beforeFirst();
			String cola, descripcion,boni,textosala; Boolean activa, CitaPrevia;
			int i=0;
			while (top.next()) {
				cola= new String(top.getString("Cola"));
				descripcion= new String(top.getString("Descripcion"));
				// The integer bonus is kept as text, for example 5 becomes "5".
				boni=  new String(Integer.toString(top.getInt("Bonificacion")));
				activa= new Boolean(top.getBoolean("Activa"));
				CitaPrevia = new Boolean(top.getBoolean("CitaPrevia"));
				String codesta= new String(top.getString("CodigoEstadistico"));
				Integer idsala= new Integer(top.getInt("IdSalaEspera"));
				// An unknown room id still yields a row with a blank room, but it shows one
				// message for each affected queue.
				if (! salas.containsKey(idsala)){ // ojo no hay cota
					errores=true;
					textosala=""; // si no existe no incorporo cadena alguna
					JOptionPane.showMessageDialog(null,"Errores identificacion de sala de espera en cola " + cola);
				}
				else
					textosala= (String)salas.get(idsala);
				String codcategoria;
				// An unknown category code is handled the same way as an unknown room: blank text
				// and one message for that queue.
				if (!categorias.containsKey(codesta)){ // ojo no hay cota
					errores=true;
					codcategoria=""; // si no existe no incorporo cadena alguna
					JOptionPane.showMessageDialog(null,"Errores identificacion de la categoria estadistica en cola " + cola);
				}
				else codcategoria= (String)categorias.get(codesta);
				conserviciosAsociados(cola);
				Boolean NifObligatorio = new Boolean(top.getBoolean("NifObligatorio"));
				Boolean ColaEspecial = new Boolean(top.getBoolean("ColaEspecial"));
				Boolean opeHuecos = new Boolean(top.getBoolean("HuecosOpe"));
				String UmbralSuplencia = new String(Integer.toString(top.getInt("UmbralSuplencia")));
				itemColas[i++] = new ItemGridCola(cola,descripcion,codcategoria,textosala,activa,boni, NifObligatorio, ColaEspecial, UmbralSuplencia, CitaPrevia, opeHuecos);
			}
		}catch (SQLException e) {
			JOptionPane.showMessageDialog(null,"No se pudo cargar colas.\n" + e.getMessage());
			e.printStackTrace();
			System.exit(1);
		}catch (Exception e) {
			JOptionPane.showMessageDialog(null,"No se pudo cargar colas.\n" + e.getMessage());
			e.printStackTrace();
			System.exit(1);
		}
	}
	
	/**
	 * Returns false for any letter, and the caller ignores the result.
	 */
	private boolean conserviciosAsociados(String colax){
		return false;
	}

	private javax.swing.JPanel jPanel1;
	private javax.swing.JPanel jPanel2;
	private javax.swing.JPanel jPanel3;
	private javax.swing.JScrollPane jScrollPane1;

	/**
	 * Nests the panels: jPanelColas holds jPanel1, which has the title panel north, the scrolled
	 * grid in the centre and the button panel south, inside a 10 px empty border. The preferred
	 * size is 650 by 250.
	 */
	private void initComponents() {//GEN-BEGIN:initComponents
		jPanelColas=new javax.swing.JPanel();
		jPanelColas.setLayout(new java.awt.BorderLayout());

		jPanel2 = new javax.swing.JPanel();
		jPanel1 = new javax.swing.JPanel();
		jPanel3 = new javax.swing.JPanel();

		jScrollPane1 = new javax.swing.JScrollPane();
		gridColas = new javax.swing.JTable();

		// Columns can't be dragged, so the fixed positions that mousePressed reads keep matching
		// the visible columns.
		gridColas.getTableHeader().setReorderingAllowed(false);
		// mousePressed uses this name to recognize events from the grid.
		gridColas.setName("gridColas");

		jPanel1.setLayout(new java.awt.BorderLayout());

		smoothJLabel titulito=new smoothJLabel("ATENEO - Colas");
		titulito.setFont(new java.awt.Font("Arial",java.awt.Font.BOLD,20));
		jPanel3.add(titulito);
		jPanel1.add(jPanel3, java.awt.BorderLayout.NORTH);
		jScrollPane1.setViewportView(gridColas);		

		JButton jbNuevo= new JButton("Nuevo");
		jbNuevo.addActionListener(this);
		jPanel2.add(jbNuevo);

		jPanel1.add(jScrollPane1, java.awt.BorderLayout.CENTER);
		jPanel1.add(jPanel2, java.awt.BorderLayout.SOUTH);

		jPanel1.setBorder(javax.swing.BorderFactory.createEmptyBorder(10,10,10,10));

		jPanelColas.add(jPanel1, java.awt.BorderLayout.CENTER);

		jPanelColas.setPreferredSize(new java.awt.Dimension(650,250));
	}//GEN-END:initComponents

	public void actionPerformed(ActionEvent e){
		JButton jb=(JButton)e.getSource();
		// The button's action command defaults to its text "Nuevo", which is compared here
		// ignoring case.
		if (jb.getActionCommand().equalsIgnoreCase("nuevo")){
			frmMantenCola fO= new frmMantenCola(true,categorias,salas);
			fO.Alta();
			String letracola=fO.getCola(); // letra cola
			String letraCategoria=fO.getCodCate();
			String citaprevia = fO.getGesHue();
			// Goes on only if the dialog returned a letter that isn't already in the grid and the
			// user confirms, since queues can't be deleted afterwards.
			if (! letracola.equalsIgnoreCase("")){
				if (compruebaCola(letracola)){
					if (JOptionPane.showConfirmDialog(null,"Seguro deseas crear la cola: "+ letracola + "?.\n No se podran borrar posteriormente." ,"Confirmacion alta colas",JOptionPane.YES_NO_OPTION)==JOptionPane.YES_OPTION){
						servidor.datos.Tabla_Base top;
						top=servidor.datos.BaseDatos.bd().tablabase("Colas");
						try{
							// New queues are inserted with cerrada and numero set to 0. The text
							// values are escaped as in the update.
							String strSQL = "INSERT INTO colas"
								+ " (cola, descripcion,codigoestadistico,IdSalaEspera,activa,bonificacion,citaprevia,cerrada,numero,"
								+"NifObligatorio,ColaEspecial,HuecosOpe)"
								+" VALUES ('"
								+ escapaSql(letracola) + "','"
								+ escapaSql(fO.getDescripcion()) + "','"
								+ escapaSql(letraCategoria) + "',"
								+ fO.getIdSala() + ","
								+ fO.getActivo() + ",'"
								+ escapaSql(fO.getBonificacion()) +  "',"
								+ citaprevia + ",0,0,"
								+ fO.getNifObligatorio() + ","
								+ fO.getColaEspecial() + ","
								+ fO.getOpeHue() + ")";
							top.SQL(strSQL);
							actualizaColas();
						}catch (SQLException ex) {
							JOptionPane.showMessageDialog(null,"No se pudo actualizar la base de datos.\n" + ex.getMessage());
							ex.printStackTrace();
							System.exit(1);
						}
					}
				}
			}
		}
	}

	/**
	* Comprueba que la letra de la cola no esté ya usada en el grid.
	* @param letracola letra de la cola
	* @return false si la letra ya existe, true en caso contrario
	*/
	private boolean compruebaCola(String letracola){
		boolean salida=true;
		// Asks the current model to search column 0 for the letter, so the check only sees the
		// rows loaded at the last reload.
		if (((GridTableModel)gridColas.getModel()).Busca_cadena(0,letracola)){
			JOptionPane.showMessageDialog(null,"Letra de cola ya utilizada.","Configuracion Colas",JOptionPane.ERROR_MESSAGE);
			salida=false;
		}
		return salida;
	}
	
	
	/**
	* Item per emmagatzemar les dades de cada fila del grid de Colas
	*/
	class ItemGridCola extends ItemGrid{
		ItemGridCola(String cola, String descripcion, String categoria, String salaespera,boolean activo, String boni,
				boolean NifObligatorio,boolean ColaEspecial, String UmbralSuplencia, boolean CitaPrevia, boolean OpeHuecos) {
			// Fills positions 0 to 10 in the order of cabeceras. Flags are stored as Boolean and
			// the bonus and threshold as String, which matches the casts in mousePressed.
			valores= new Object[12];
			valores[0]=new String(cola);
			valores[1]= new String(descripcion);
			valores[2]= new String(categoria);
			valores[3] = new String(salaespera);
			valores[4] = new Boolean(activo);
			valores[5] = new String(boni);
			valores[6] = new Boolean(NifObligatorio);
			valores[7] = new Boolean(ColaEspecial);
			valores[8] = new String(UmbralSuplencia);
			valores[9] = new Boolean(CitaPrevia);
			valores[10] = new Boolean(OpeHuecos);
		}
	}
	
	
	class celdarender extends DefaultTableCellRenderer{
			/**
			* Renderizador de celdas para la columna de bonificacion
			*/
		public Component getTableCellRendererComponent(JTable table,Object value,boolean isSelected,boolean hasFocus,int row,int column) {
			// For column 5 the trimmed bonus text checks the box when it isn't empty, so "5" and
			// also "0" show as checked. A null background lets the checkbox take its parent's
			// colour.
			if(column==5){//comprueba campo control
				String valor=(String)value;
				valor= valor.trim();
				javax.swing.JCheckBox jcb= new javax.swing.JCheckBox();
				jcb.setSelected(valor.length()>0);
				jcb.setBackground(null);
				return jcb;
			}
			return null;
		}

	}

}
