/*
 * Builds the Swing panel that lists operators from the database in a read-only grid and lets the
 * user add, edit and delete them. The grid is filled by reading the operators table into
 * ItemGridOperador rows wrapped in a GridTableModel, and every successful INSERT, UPDATE or DELETE
 * is followed by actualizaOperadores so the grid is rebuilt from the database. Creating and
 * editing go through the modal frmMantenOperador dialog: the caller opens it, waits until it is
 * hidden, then reads its fields, taking an empty user code as a cancellation. Any database error
 * while loading or writing shows a message and ends the process.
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
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import servidor.datos.BaseDatos;
import servidor.datos.TablaOperadores;

public class frmOperadores extends MouseAdapter implements ActionListener
{
	ArrayList operadores=null;	
	JPanel jPanelOperadores=null;
	/**
	 * Rows currently shown in the grid, rebuilt by cargaPanelPorOperador on every refresh; element
	 * order is the grid row order.
	 */
	ItemGridOperador[]  itemOperadores;
	/**
	 * Column titles; their order must match the order in which ItemGridOperador fills valores:
	 * code, name, active flag, centre.
	 */
	String [] cabeceras={"Usuario","Nombre","Activo","Centro"};
	JTable  gridOperadores; 
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JPanel jPanel3;
	private JScrollPane jScrollPane1;
	
	public frmOperadores()
	{
		initComponents();
		actualizaOperadores();
		// The grid is disabled so cells cannot be edited in place and the table does not select
		// rows by itself; this object listens to mouse presses and selects rows through
		// seleccionarFilaGrid instead.
		gridOperadores.setEnabled(false);
		gridOperadores.addMouseListener(this);

	}
	private void actualizaOperadores()
	{
		gridOperadores.removeAll();
		cargaPanelPorOperador();		
		gridOperadores.setModel(new GridTableModel(itemOperadores,cabeceras)); 
		// setModel makes the table recreate its columns from the new model, so the maximum widths
		// of the code and active columns have to be set again after each refresh.
		gridOperadores.getColumnModel().getColumn(0).setMaxWidth(80);
		gridOperadores.getColumnModel().getColumn(2).setMaxWidth(80);		
	}
	// sobreescribir el metodo mousePressed
	public void mousePressed(MouseEvent evt)
	{
			// Only presses on the table named in initComponents are handled, so that name and this
			// literal must stay the same.
			if (((JTable)evt.getSource()).getName()=="gridoperadores")
			{
				// Every press selects the row under the pointer; on a double click the edit dialog
				// then opens on that selected row.
				seleccionarFilaGrid(gridOperadores,evt.getPoint());

				if (evt.getClickCount() == 2 )
        {
          // The dialog is modal, so Modifica does not return until the user accepts or cancels;
          // cancelling clears the user field, which the check below reads as no change.
          frmMantenOperador fO=new frmMantenOperador(frmConfiguraServidor.getConfiFrame(),true);
          fO.Modifica(
          (String) gridOperadores.getValueAt(gridOperadores.getSelectedRow(),0),
          (String) gridOperadores.getValueAt(gridOperadores.getSelectedRow(),1),
          (Boolean) gridOperadores.getValueAt(gridOperadores.getSelectedRow(),2),
          (String) gridOperadores.getValueAt(gridOperadores.getSelectedRow(),3));
        if (!fO.jtxtUsuario.getText().equalsIgnoreCase(""))
            {
             try{
					// The code field is disabled in Modifica, so usuario is still the selected
					// row's code and identifies the record to update.
					String usuario= fO.jtxtUsuario.getText().toUpperCase();
					String nombre= fO.jtxtNombre.getText().toUpperCase();
           String centro=fO.jtxtCentro.getText().toUpperCase();
					//usaremos el objeto TablaOperadores para este cometido
					TablaOperadores top=BaseDatos.bd().tablaOperadores();
					// las comillas simples se duplican para no romper la sentencia SQL
					top.SQL("UPDATE operadores SET nombre='"+nombre.replace("'","''")+"' ,activo="+
                  fO.getActivo()+", Centro ='"+centro.replace("'","''")+"' WHERE codigo='"+usuario.replace("'","''")+"'");
					actualizaOperadores();
			        }	
				catch(SQLException e)	
				{
					// A failed update is treated as fatal: the message is shown and the process
					// exits with status 1.
					JOptionPane.showMessageDialog(null, "No se pudo actualizar la base de datos.\n"+e.getMessage());
					e.printStackTrace();
					System.exit(1);
				}			
            }
        }
			}
	}
	public JPanel contenido()
	{
		return jPanelOperadores;
	}
	/**
	 * Selects the row of gridOperadores under point p as a single-row selection anchored on column
	 * 0; rowAtPoint gives -1 below the last row, and then the current selection is left as it was.
	 */
	void seleccionarFilaGrid(JTable grid, Point p)
	{
		int r= grid.rowAtPoint(p);
		if ( r != -1 )
		{		
			gridOperadores.changeSelection(r,0,false,false);
		}
	}
	/**
	 * Reads every operator ordered by name and rebuilds itemOperadores; the array is sized from
	 * recordsCount before the loop, so that count must equal the number of rows next returns, and
	 * beforeFirst rewinds the cursor first.
	 */
	void cargaPanelPorOperador()
	{
		try{
			TablaOperadores top=BaseDatos.bd().tablaOperadores();
			top.leerDatos("order by Nombre");
			itemOperadores=new ItemGridOperador[top.recordsCount()];
			top.beforeFirst();
			String nif,nombre,centro;
			boolean activo;
			for (int i=0;top.next();i++)
			{
				nif=new String(top.getString("codigo"));
				nombre=top.getString("Nombre");
				activo=top.getBoolean("Activo");
        centro=top.getString("Centro");
				itemOperadores[i]=new ItemGridOperador(nif,nombre,activo,centro);
			}
		}catch(SQLException e)	{	JOptionPane.showMessageDialog(null, "No se pudo cargar operadores.\n"+e.getMessage()); e.printStackTrace(); System.exit(1);}
	}

	/**
	 * One grid row: fills the inherited valores array in the column order of cabeceras, with the
	 * active flag boxed as Boolean so mousePressed can read it back as Boolean.
	 */
	class ItemGridOperador extends ItemGrid
	{			
		ItemGridOperador(String nif, String nombre, boolean activo,String centro)
		{
			super();
			valores=new Object[4];
			valores[0]=nif;
			valores[1]=nombre;
			valores[2]=new Boolean(activo);
      valores[3]=centro;
		}		
	}
	
	/**
	 * Builds the widget tree: title on top, scrolled grid in the centre and the Nuevo and Borrar
	 * buttons at the bottom, inside a 10-pixel empty border; both buttons report to this object's
	 * actionPerformed.
	 */
	private void initComponents() {
    jPanelOperadores = new JPanel();
	  jPanelOperadores.setLayout(new BorderLayout());	  
	  jPanel2 = new JPanel();
	  jPanel1 = new JPanel();
	  jPanel3 = new JPanel();	  
	  jScrollPane1 = new JScrollPane();
	  gridOperadores = new JTable();
	  gridOperadores.getTableHeader().setReorderingAllowed(false);
	  // This name is what mousePressed checks to recognise the grid.
	  gridOperadores.setName("gridoperadores");	
	  jPanel1.setLayout(new BorderLayout());
 	  JLabel titulito=new JLabel("ATENEO - Operadores");
	  titulito.setFont(new java.awt.Font("Arial", Font.BOLD, 20));
	  jPanel3.add(titulito);
	  jPanel1.add(jPanel3, BorderLayout.NORTH);
	  jScrollPane1.setViewportView(gridOperadores);
	  JButton jbNuevo=new JButton("Nuevo");
	  jbNuevo.addActionListener(this);
	  jPanel2.add(jbNuevo);
	  JButton jbBorrar=new JButton("Borrar");
	  jbBorrar.addActionListener(this);
	 	
	  jPanel2.add(jbBorrar);
	  jPanel1.add(jScrollPane1, BorderLayout.CENTER);
	  jPanel1.add(jPanel2, BorderLayout.SOUTH);
	 	jPanel1.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
	 	jPanelOperadores.add(jPanel1, BorderLayout.CENTER);
	}

	/**
	 * Dispatches on the button's action command, which for these buttons is their label, compared
	 * ignoring case; Borrar does nothing unless a row is selected.
	 */
	public void actionPerformed(ActionEvent e)
	{
		JButton jb=(JButton) e.getSource();
		if (jb.getActionCommand().equalsIgnoreCase("nuevo"))
		{
          frmMantenOperador fO=new frmMantenOperador(frmConfiguraServidor.getConfiFrame(),true);
          // Alta shows the empty modal dialog and returns only once it is hidden; an empty user
          // code afterwards means the user cancelled.
          fO.Alta();
          if (!fO.jtxtUsuario.getText().equalsIgnoreCase(""))
            {
              String usuario= fO.jtxtUsuario.getText().toUpperCase();
      			  String nombre= fO.jtxtNombre.getText();
              String centro=fO.jtxtCentro.getText();

			         if (JOptionPane.showConfirmDialog(null,"¿Seguro deseas crear el Operador: "+
				                           usuario+" - "+nombre+"?.\n ","Confirmacion alta operadores",JOptionPane.YES_NO_OPTION)==JOptionPane.YES_OPTION)
              {
                 // hacer el insert en la base de datos.
   			        TablaOperadores top=BaseDatos.bd().tablaOperadores();
			          // A non-null name means the code is already taken, so the insert is skipped
			          // and the existing name is shown instead.
			          String stnombre=top.buscarNombrePorCodigo(usuario);
			          if (stnombre!=null){ JOptionPane.showMessageDialog(null,"El usuario: '"+usuario+"' ya existe con el nombre: '"+stnombre+"'");}
                else
                {
                  try
		  				  {
                    top.nuevoOperador(usuario,nombre,fO.getActivo(),centro);
                    actualizaOperadores();
	    				  } catch(SQLException ex)
		  				  {
      					JOptionPane.showMessageDialog(null, "No se pudo actualizar la base de datos.\n"+ex.getMessage());
      					ex.printStackTrace();
      					System.exit(1);
		  				  }
                }
              }
            }
         }
		else if	(jb.getActionCommand().equalsIgnoreCase("borrar") &&
				 	gridOperadores.getSelectedRow()>-1)
		{
			// Column 0 holds the operator code, the key used in the WHERE clause.
			String CodigoUsu=(String)gridOperadores.getValueAt(gridOperadores.getSelectedRow(),0);
			if	(JOptionPane.showConfirmDialog(null,"¿Seguro deseas borrar Operador: "+
				 							CodigoUsu+" ?","Confirmacion Baja Operador",JOptionPane.YES_NO_OPTION)==JOptionPane.YES_OPTION)
			{
				TablaOperadores top=BaseDatos.bd().tablaOperadores();
				try{
					top.SQL("DELETE FROM Operadores "+
                  					" WHERE codigo  = '"+CodigoUsu.replace("'","''")+"'");
					actualizaOperadores();

      				}catch(SQLException ex)	{
      					JOptionPane.showMessageDialog(null, "No se pudo actualizar la base de datos.\n"+ex.getMessage());
      					ex.printStackTrace();
      					System.exit(1);
				}
			}
		}
	}
	
	/**
	 * Modal dialog used both to create and to edit an operator; results stay in its fields for the
	 * caller to read after it is hidden.
	 */
	class frmMantenOperador extends JDialog implements ActionListener
	{
		private JPanel jContentPane = null;
		private Varios.miJTextField jtxtUsuario = null;
		private JTextField jtxtNombre = null;
    private JTextField jtxtCentro=null;
		private JButton jbAceptar = null;
		private JButton jbCancelar = null;
		private JCheckBox jcbActivo=null;
		public frmMantenOperador(JFrame fconfi,boolean modal) throws HeadlessException
	 	{
			 super(fconfi,modal);
	 	    initialize();
	 	}
		public void Modifica(String usuario, String nombre, Boolean activo,String centro)
		{
			jtxtUsuario.setText(usuario);
			// The code is the record key, so it cannot be changed while editing.
			jtxtUsuario.setEnabled(false);
			jtxtNombre.setText(nombre);
			jcbActivo.setSelected(activo);

      jtxtCentro.setText(centro);

			this.setLocationRelativeTo(null);
			this.setVisible(true);
		}
		public void Alta()
		{
			jtxtUsuario.setText("");
			jtxtNombre.setText("");
			// New operators start active.
			jcbActivo.setSelected(true);
      jtxtCentro.setText("");
			this.setLocationRelativeTo(null);
			this.setVisible(true);
		}
		private void initialize()
	    {
	    	this.setSize(372, 190);
	    	this.setTitle("Mantenimiento Operador");
	        this.setContentPane(getJContentPane());
	        // cerrar la ventana es como Cancelar
	        this.addWindowListener(new java.awt.event.WindowAdapter() {
	        	// Closing the window runs the cancel path, so the user field is cleared and the
	        	// caller sees a cancellation.
	        	public void windowClosing(java.awt.event.WindowEvent e) { jbCancelar.doClick(); }
	        });

	    }
		/**
		 * Returns the flag as the text 1 or 0, which mousePressed places unquoted in its UPDATE
		 * statement.
		 */
		public String getActivo()
		{
		 	return (jcbActivo.isSelected()?"1":"0");
		}
	    private JPanel getJContentPane()
		{
			// Built only once; later calls return the same panel. The null layout means each
			// component is placed by its setBounds rectangle.
			if (jContentPane == null) {
				JLabel jLabel1 = new JLabel();
        JLabel jLabelC= new JLabel();
				jLabel1.setBounds(new Rectangle(10, 45, 54, 26));
				jLabel1.setText("Nombre:");

				JLabel jLabel = new JLabel();
				jLabel.setBounds(new Rectangle(12, 12, 57, 25));
				jLabel.setText("Usuario:");

				jContentPane = new JPanel();
				jContentPane.setLayout(null);				
				jtxtUsuario=new Varios.miJTextField(8);				
				jtxtUsuario.addKeyListener(new Varios.MiAdaptadorCadena());
        jtxtUsuario.setToolTipText("Codigo de usuario corporativo del operador");
				jtxtUsuario.setBounds(new Rectangle(75, 13, 75, 23));
				jContentPane.add(jtxtUsuario, null);
				jtxtNombre = new JTextField(35);				
				jtxtNombre.addKeyListener(new Varios.MiAdaptadorCadena());
				jtxtNombre.setBounds(new Rectangle(75, 46, 278, 23));
				jContentPane.add(jtxtNombre, null);

				jContentPane.add(jLabel, null);
				jContentPane.add(jLabel1, null);
				jcbActivo = new JCheckBox("Activo: ");
				jcbActivo.setBounds(25, 78, 100, 25);
				jcbActivo.setHorizontalTextPosition(jcbActivo.LEFT);
				jContentPane.add(jcbActivo, null);

				jbAceptar=new JButton("Aceptar");
				jbAceptar.setBounds(new Rectangle(78, 120, 83, 25));
				jbAceptar.addActionListener(this);
				jContentPane.add(jbAceptar, null);
				jbCancelar = new JButton("Cancelar");
				jbCancelar.setBounds(new Rectangle(194, 120, 89, 25));
				jbCancelar.setText("Cancelar");
				jbCancelar.addActionListener(this);
				jContentPane.add(jbCancelar, null);
        jtxtCentro=new Varios.miJTextField(5);
        jtxtCentro.setToolTipText("Codigo de centro. Valores permitidos: En blanco o 5 digitos");
        jtxtCentro.addKeyListener(new Varios.MiAdaptadorCadena());
        jtxtCentro.setBounds(new Rectangle(200, 80,59, 23));
				jContentPane.add(jtxtCentro, null);
        jLabelC=new JLabel("Centro:");
				jLabelC.setBounds(new Rectangle(140, 78, 57, 25));
				jContentPane.add(jLabelC, null);
			}
			return jContentPane;
		}
		public void actionPerformed(ActionEvent e)
		{
			JButton jb=(JButton)e.getSource();
			if (jb.getActionCommand().equalsIgnoreCase("cancelar"))
			{
				// Clearing the user code is the signal the callers use to recognise a cancel.
				this.jtxtUsuario.setText("");
				this.setVisible(false);
			}
			if (jb.getActionCommand().equalsIgnoreCase("aceptar"))
	    {
	         boolean ok=true;
	         // Code and name are trimmed and upper-cased in the fields themselves, so the caller
	         // reads the normalised values.
	         this.jtxtUsuario.setText(jtxtUsuario.getText().trim().toUpperCase());
	         this.jtxtNombre.setText(jtxtNombre.getText().trim().toUpperCase());
	         // Each failed check shows its own message and keeps the dialog open; these checks do
	         // not return early, so one click can show several messages.
	         if (jtxtUsuario.getText().length()>9){
               ok=false;JOptionPane.showMessageDialog(null, "Codigo de usuario corporativo invalido. Max 9 caracteres.");}
           if (jtxtUsuario.getText().length()<3){
               ok=false;JOptionPane.showMessageDialog(null, "Codigo de usuario corporativo invalido. Min 3 caracteres.");}
	         if (jtxtNombre.getText().length()==0 || jtxtNombre.getText().length()>35)
				 {
					 JOptionPane.showMessageDialog(null, "El nombre no puede estar vacio o supera el tamaño maximo."); ok=false;
				 }

       // Centre must be empty or exactly 5 characters: 12 or 123456 are rejected and focus returns
       // to the field, while 12345 passes.
       String centro= jtxtCentro.getText().trim();
		   if (centro.length()>5  )
		   {
       		JOptionPane.showMessageDialog(this,"Formato Centro solo admite 5 digitos","ERROR EN LOS DATOS",JOptionPane.PLAIN_MESSAGE);
     	 	jtxtCentro.requestFocus();
  			ok=false;
			return;
		  }
      if (centro.length()<5 && centro.length()>0  )
		   {
       		JOptionPane.showMessageDialog(this,"Formato Centro solo admite 5 digitos","ERROR EN LOS DATOS",JOptionPane.PLAIN_MESSAGE);
     	 	jtxtCentro.requestFocus();
  			ok=false;
			return;
		  }
      if (centro.length()==0)
      {
         // An empty centre is stored as a single space.
         jtxtCentro.setText(" ");
       }
	     // Hiding the dialog lets the modal setVisible call in Modifica or Alta return to the
	     // caller.
	     if (ok) this.setVisible(false);
	    }
		}
	}
}
