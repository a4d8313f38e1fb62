/*
 * Builds the Swing panel that lists puestos with their capabilities, attention zone and exclusive
 * flag, and lets the user add, edit and delete them. Zone descriptions are loaded first into the
 * zonas map, then the puestos table is read, sorted numerically and turned into ItemGridPuesto
 * rows for a GridTableModel. Adding and editing go through the modal frmMantenPuesto dialog, which
 * receives the zone map, and each successful SQL statement is followed by a rebuild of the grid
 * from the database. A failed UPDATE only reports an error, while other database failures end the
 * process.
 */
package servidor.configurador;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import servidor.datos.BaseDatos;
import servidor.datos.TablaPuestos;
import servidor.datos.TablaZonasAtencion;
import servidor.datos.Tabla_Base;
import servidor.utiles.smoothJLabel;

public class frmPuestos  extends MouseAdapter implements ActionListener
{
	
	String colas=null;
	JPanel jPanelPuestos=null;	 
	ItemGridPuesto[]  itemPuestos;	
	/**
	 * Zone id to description, filled by cargaZonas.
	 */
	HashMap zonas=null;
	JTable  gridPuestos;		
	/**
	 * Column titles; order must match the order in which ItemGridPuesto fills valores.
	 */
	String [] cabeceras={"Puesto","Capacidades","Zona Atencion","Exclusiva"};
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JPanel jPanel3;
	private JScrollPane jScrollPane1;

	public frmPuestos()
	{
		initComponents();
		carga_datos();
		// Disabled so cells cannot be edited in place; rows are selected by this object's
		// mousePressed instead.
		gridPuestos.setEnabled(false);
		gridPuestos.addMouseListener(this);
	}
	
	/**
	 * Zones must be loaded before puestos, because each row's zone description is looked up in
	 * zonas.
	 */
	public void carga_datos()
	{
		cargaZonas();
		actualizaPuestos();
	}

	void cargaZonas()
	{
		try{
			zonas=new HashMap(30);
			TablaZonasAtencion top=BaseDatos.bd().tablaZonasAtencion();
			top.leerDatos(null);
			top.beforeFirst();
			// The -1 key maps to an empty description, so a puesto whose zone is -1 shows a blank
			// zone.
			zonas.put(new Integer(-1),"");
			Integer idsala;
			String descripcion;
			while(top.next())
			{
				idsala=new Integer(top.getId());
				descripcion=new String(top.getDescripcion());
				zonas.put(idsala,descripcion);
			}
		} catch(SQLException e)
		{
			JOptionPane.showMessageDialog(null, "No se pudo cargar las zonas de atencion.\n"+e.getMessage());
			e.printStackTrace();
			System.exit(1);
		}
	}

	private void actualizaPuestos()
	{
		cargaPanelPorPuestos();
		gridPuestos.setModel(new GridTableModel(itemPuestos,cabeceras)); 
		// Widths are set again after setModel because the table recreates its columns from the new
		// model.
		gridPuestos.getColumnModel().getColumn(0).setMaxWidth(60);
		gridPuestos.getColumnModel().getColumn(3).setMaxWidth(60);
	}
	
	// sobreescribir el metodo mousePressed 
	public void mousePressed(MouseEvent evt) 
	{
			
			// Must match the name given to the grid in initComponents.
			if (((JTable)evt.getSource()).getName()=="gridPuestos")
			{
				seleccionarFilaGrid(gridPuestos,evt.getPoint());
				if (evt.getClickCount() == 2)
				{
					int filagrid=gridPuestos.getSelectedRow();
					String letraPuesto=(String)gridPuestos.getValueAt(filagrid,0);
					String colas=(String)gridPuestos.getValueAt(filagrid,1);
					String zona=(String)gridPuestos.getValueAt(filagrid,2);
					boolean exclusiva=(Boolean)gridPuestos.getValueAt(filagrid,3);
					frmMantenPuesto fO=new frmMantenPuesto(true,zonas);
					fO.Modifica(letraPuesto,colas,zona,exclusiva);
					// An empty puesto once the modal dialog closes means the user cancelled.
					if (!fO.getPuesto().equalsIgnoreCase(""))
					{
						// The WHERE clause uses the puesto read from the grid, so the edit can
						// also rename it; on failure the error is shown and the process keeps
						// running.
						Tabla_Base tcol=BaseDatos.bd().tablabase("Puestos");
						try{
							// las comillas simples se duplican para no romper la sentencia SQL
							tcol.SQL("UPDATE Puestos SET puesto='"+fO.getPuesto().replace("'","''")+"', "+
						 	"exclusivo="+fO.getExclusiva()+","+
							"capacidades='"+fO.getCadena_capacidades().replace("'","''")+"', "+
							"IdSalaAtencion="+fO.getIdZona()+
							" WHERE Puesto='"+letraPuesto.replace("'","''")+"'");
							actualizaPuestos();							
						}catch(SQLException e)
						{
							JOptionPane.showMessageDialog(null, 
								"No se pudo actualizar la base de datos.\n Es posible que el puesto ya exista.");
											
							e.printStackTrace();
						}
					}
				}
			}						
	}
	public JPanel contenido()
	{
		return jPanelPuestos;
	}

	/**
	 * Selects the row of gridPuestos under point p; rowAtPoint gives -1 below the last row, and
	 * then the selection is left unchanged.
	 */
	void seleccionarFilaGrid(JTable grid, Point p)
	{
		int r= grid.rowAtPoint(p);
		if ( r != -1 )
		{		
			gridPuestos.changeSelection(r,0,false,false);
		}
	}
	
	/**
	 * Keys are parsed to Integer before sorting so order is numeric: keys 10, 2 and 9 come out as
	 * 2, 9, 10. Each key must be a decimal number, and each puesto's zone must be a key in zonas,
	 * since a null description makes new String throw NullPointerException.
	 */
	void cargaPanelPorPuestos()
	{
		TablaPuestos top= BaseDatos.bd().tablaPuestos();
		top.cargarTabla();
		ArrayList aPuestos=new ArrayList(top.size());
		Iterator it=top.listaiter();
		Integer mesa=null;
		while (it.hasNext())
		{
			mesa=new Integer((String)it.next());
			aPuestos.add(mesa);
		}	
		Collections.sort(aPuestos);
		itemPuestos=new ItemGridPuesto[aPuestos.size()];
		String strmesa,strzona;		
		for (int i=0;i<aPuestos.size();i++)
		{
			strmesa=aPuestos.get(i).toString();
			strzona=new String((String)zonas.get(top.zona(strmesa)));
			itemPuestos[i]=new ItemGridPuesto(strmesa,top.capacidades(strmesa),strzona,top.esExclusivo(strmesa));			
		}
	}
	
	/**
	 * One grid row: fills the inherited valores array in cabeceras order, with the exclusive flag
	 * boxed as Boolean so mousePressed can read it back as Boolean.
	 */
	class ItemGridPuesto extends ItemGrid
 	{			
		ItemGridPuesto(String puesto, String capacidades,String Zona,boolean exclusivo)
		{
			super();
			valores=new Object[4];
			valores[0]=new String(puesto);
			valores[1]=new String(capacidades);
			valores[2]=new String(Zona);
			valores[3]=new Boolean(exclusivo);
		}		
	}

	private void initComponents() {
    jPanelPuestos = new JPanel();
    jPanelPuestos.setLayout(new BorderLayout());    
    jPanel2 = new JPanel();
    jPanel1 = new JPanel();
    jPanel3 = new JPanel();    
    jScrollPane1 = new JScrollPane();
    gridPuestos = new JTable();
    gridPuestos.setName("gridPuestos");
    gridPuestos.getTableHeader().setReorderingAllowed(false);
    jPanel1.setLayout(new BorderLayout());
    smoothJLabel titulito=new smoothJLabel("ATENEO - Puestos");
    titulito.setFont(new java.awt.Font("Arial", Font.BOLD, 20));
    jPanel3.add(titulito);
    jPanel1.add(jPanel3, BorderLayout.NORTH);
    jScrollPane1.setViewportView(gridPuestos);
    JButton jbNuevo=new JButton("Nuevo");
    jbNuevo.addActionListener(this);
    jPanel2.add(jbNuevo);
    JButton jbBorrar=new JButton("Borrar");
    jbBorrar.addActionListener(this);
    
    jPanel2.add(jbBorrar);
    jPanel1.add(jScrollPane1, BorderLayout.CENTER);
    jPanel1.add(jPanel2, BorderLayout.SOUTH);
    jPanel1.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    jPanelPuestos.add(jPanel1, BorderLayout.CENTER);
  }

	public void actionPerformed(ActionEvent e)
	{
		JButton jb=(JButton) e.getSource();		

		if (jb.getActionCommand().equalsIgnoreCase("nuevo"))
		{
			frmMantenPuesto fO=new frmMantenPuesto(true,zonas);
			fO.Alta();
			String letraPuesto=fO.getPuesto();
			String colas=fO.getCadena_capacidades();
			if (!letraPuesto.equalsIgnoreCase(""))
			{
				TablaPuestos tpues=BaseDatos.bd().tablaPuestos();
				tpues.cargarTabla();
				// The table is reloaded just before this check, so the duplicate test sees the
				// current rows.
				if (tpues.hayDatos(letraPuesto))
				{
					JOptionPane.showMessageDialog(null, 
										"Numero  de Puesto ya  utilizado.",
									 	"Configuracion Puestos",JOptionPane.ERROR_MESSAGE);
				}
				else
				{
					try{
					tpues.SQL("INSERT INTO\tPuestos (puesto,capacidades,exclusivo,IdSalaAtencion) "+
					"VALUES ('"+	letraPuesto.replace("'","''")+"','"+colas.replace("'","''")	+"',"+
					fO.getExclusiva()+","+fO.getIdZona()+")");
					actualizaPuestos();
					}	
					catch(SQLException ex)	{
						JOptionPane.showMessageDialog(null, "No se pudo actualizar la base de datos.\n"+ex.getMessage());
						ex.printStackTrace();
						System.exit(1);
					}			
				}					
			}			
		}
		else if	(jb.getActionCommand().equalsIgnoreCase("borrar") &&
				 	gridPuestos.getSelectedRow()>-1)
		{
			// Column 0 holds the puesto, the key used in the WHERE clause.
			String letraPuesto=(String)gridPuestos.getValueAt(gridPuestos.getSelectedRow(),0);
			if	(JOptionPane.showConfirmDialog(null,"¿Seguro deseas borrar el puesto: "+
				 							letraPuesto+"?","Confirmacion puestos",JOptionPane.YES_NO_OPTION)==JOptionPane.YES_OPTION)
			{
				TablaPuestos tpues=BaseDatos.bd().tablaPuestos();
				try{
					tpues.SQL("DELETE FROM Puestos WHERE puesto='"+letraPuesto.replace("'","''")+"'");
					actualizaPuestos();
				}catch(SQLException ex)
				{
					JOptionPane.showMessageDialog(null, "No se pudo actualizar la base de datos.\n"+ex.getMessage());
					ex.printStackTrace();
					System.exit(1);
				}			
			}
		}			
	}

	/**
	 * Standalone launcher: loads the server configuration file and shows only this panel in a
	 * frame that is disposed on close.
	 */
	public static void main(String[] argv)
	{
		servidor.Configuracion.getConfiguracion().cargar("configuracionServidor.ini");
		frmPuestos fp=new frmPuestos();
		JFrame jf=new JFrame("gg");
		jf.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		jf.setContentPane(fp.contenido());
		jf.pack();
		jf.setVisible(true);
	}
}
