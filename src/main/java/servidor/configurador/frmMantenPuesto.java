/*
 * Dialog for entering or editing a workstation: its number, an exclusive flag, an attention zone
 * and the set of queues it serves. The constructor fills the zone combo in sorted id order. Alta
 * or Modifica first fills colasseleccionadas with the queue codes to tick, then actualizaColas
 * reads every row of the "Colas" table, builds one grid item per queue sorted by code, and
 * installs a table model whose only editable column is the tick box. After the dialog is hidden,
 * getCadena_capacidades joins the ticked codes with '-', the same format Modifica takes in.
 */
package servidor.configurador;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import servidor.datos.BaseDatos;
import servidor.datos.Tabla_Base;
import servidor.utiles.Global;

public class frmMantenPuesto extends JDialog implements ActionListener {

    private JTextField jtxtPuesto = null;
    private JCheckBox jcbExclusivo = null;
    private JComboBox jcbZonaAtencion = null;
    private HashMap zonas = null;
    /**
     * Queue codes to show as ticked; rebuilt by Alta and Modifica before each load of the grid,
     * which reads it.
     */
    private HashSet colasseleccionadas = null;
    /**
     * Backing rows handed to the table model; getCadena_capacidades reads the selection from these
     * items rather than from the JTable.
     */
    private ItemGridCola[] itemColas;
    private JTable gridColas;
    private String[] cabeceras = new String[]{"Cola", "Descripcion", "Selec."};

    public frmMantenPuesto(boolean modal, HashMap zonas) {
        setModal(modal);
        // Closing the window does nothing, so the dialog only ends through its buttons.
        setDefaultCloseOperation(frmMantenPuesto.DO_NOTHING_ON_CLOSE);
        setSize(425, 475);
        this.setTitle("Mantenimiento Puestos");

        this.zonas = zonas;

        initComponents();

        ArrayList idszonas = new ArrayList();
        idszonas.addAll(this.zonas.keySet());
        Collections.sort(idszonas);
        // cargamos el combo de zonas de atencion, ordenadas por id.
        for (int i = 0; i < idszonas.size(); i++) {
            jcbZonaAtencion.addItem(this.zonas.get(idszonas.get(i)));
        }
    }

    /**
     * The colas argument is the dash-separated code list, e.g. "A-C" ticks queues A and C in the
     * grid. The zone is chosen by display text, which leaves the selection unchanged if the text
     * is not in the combo.
     */
    public void Modifica(String numPuesto, String colas, String zona, boolean exclusiva) {
        jtxtPuesto.setText(numPuesto);
        jcbExclusivo.setSelected(exclusiva);

        jcbZonaAtencion.setSelectedItem(zona);

        String cols[] = Global.split(colas, '-');
        colasseleccionadas = new HashSet(cols.length);
        for (int i = 0; i < cols.length; i++) {
            colasseleccionadas.add(cols[i]);
        }

        actualizaColas();

        this.setLocationRelativeTo(null);
        this.setVisible(true);

    }

    public void Alta() {
        jtxtPuesto.setText("");
        colasseleccionadas = new HashSet();

        actualizaColas();

        // Throws if the zone map was empty, since index 0 would not exist.
        jcbZonaAtencion.setSelectedIndex(0);

        this.setLocationRelativeTo(null);
        this.setVisible(true);

    }

    /**
     * A new model replaces the old one on each call; the width limits are applied after setModel
     * because installing a model rebuilds the column set and drops earlier settings.
     */
    private void actualizaColas() {
        cargaPanelPorColas();

        gridColas.setModel(new frmMantenPuesto.GridTableModelCola(itemColas, cabeceras));

        gridColas.getColumnModel().getColumn(0).setMaxWidth(60);
        gridColas.getColumnModel().getColumn(2).setMaxWidth(60);
    }

    /**
     * Reads all queues, marks each as ticked when its code is in colasseleccionadas, and stores
     * them in itemColas ordered by code. The map keyed by code lets the sorted code list be turned
     * back into rows.
     */
    void cargaPanelPorColas() {
        String cola, descripcion;
        ArrayList colas = new ArrayList();
        HashMap hcolas = new HashMap(30);

        Boolean activa;
        try {
            Tabla_Base top = BaseDatos.bd().tablabase("Colas");
            top.leerDatos(null);
            top.beforeFirst();
            while (top.next()) {
                cola = new String(top.getString("Cola"));
                descripcion = new String(top.getString("Descripcion"));
                activa = new Boolean(colasseleccionadas.contains(cola));
                colas.add(cola);
                Object[] a = {cola, descripcion, activa, activa};
                hcolas.put(cola, a);
            }
        } catch (SQLException e) {
            JOptionPane.showMessageDialog(null, "No se pudo cargar colas.\n" + e.getMessage());
            e.printStackTrace();
            // A failed read ends the whole process with status 1 after reporting the error.
            System.exit(1);
        }
        // Sorts the codes as strings, e.g. "B","A","C" becomes "A","B","C", giving the grid order.
        Collections.sort(colas);

        itemColas = new ItemGridCola[colas.size()];
        for (int i = 0; i < colas.size(); i++) {
            Object[] a = (Object[]) hcolas.get(colas.get(i));
            itemColas[i] = new ItemGridCola((String) a[0], (String) a[1], ((Boolean) a[2]).booleanValue());
        }
    }

    /**
     * Este método se invoca desde el constructor para inicializar el formulario
     */
    private void initComponents() {
        JPanel jPanelPuesto = new JPanel();
        JPanel jPanel2 = new JPanel();
        JPanel jPanel1 = new JPanel();

        JLabel jl = new JLabel("Puesto: ");
        jtxtPuesto = new JTextField(3);
        jtxtPuesto.addKeyListener(new Varios.MiAdaptador());
        jtxtPuesto.setInputVerifier(new Varios.miNumericVerifier(1L, 999L, 1L));

        jPanelPuesto.add(jl);
        jPanelPuesto.add(jtxtPuesto);

        jcbExclusivo = new JCheckBox("Exclusivo:");
        jcbExclusivo.setHorizontalTextPosition(SwingConstants.LEFT);
        jPanelPuesto.add(jcbExclusivo);

        jcbZonaAtencion = new JComboBox();
        jcbZonaAtencion.setToolTipText("Zona de atencion del puesto");
        JLabel jLabel = new JLabel("Zona:");
        jPanelPuesto.add(jLabel, null);
        jPanelPuesto.add(jcbZonaAtencion, null);

        JScrollPane jScrollPane1 = new JScrollPane();
        gridColas = new JTable();
        gridColas.setName("gridcolas");
        jPanel1.setLayout(new BorderLayout());
        jScrollPane1.setViewportView(gridColas);

        JButton jbAceptar = new JButton("Aceptar");
        jbAceptar.addActionListener(this);
        jPanel2.add(jbAceptar);
        JButton jbCancelar = new JButton("Cancelar");
        jbCancelar.addActionListener(this);
        jPanel2.add(jbCancelar);

        jPanel1.add(jScrollPane1, BorderLayout.CENTER);
        jPanel1.add(jPanel2, BorderLayout.SOUTH);

        getContentPane().add(jPanelPuesto, BorderLayout.NORTH);
        getContentPane().add(jPanel1, BorderLayout.CENTER);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The cast holds because only the two JButtons register this listener.
        JButton jb = (JButton) e.getSource();

        if (jb.getActionCommand().equalsIgnoreCase("cancelar")) {
            jtxtPuesto.setText("");
            this.setVisible(false);
        }
        if (jb.getActionCommand().equalsIgnoreCase("aceptar")) {
            // No field is checked here; the number is upper-cased and the dialog hides at once.
            jtxtPuesto.setText(jtxtPuesto.getText().toUpperCase());
            this.setVisible(false);
        }
    }

    /**
     * Joins the codes of ticked rows in grid order with '-', e.g. A and C ticked out of A, B, C
     * gives "A-C"; with nothing ticked it returns "".
     */
    public String getCadena_capacidades() {
        String cadena = "";
        ItemGridCola itc = null;
        boolean selec = false;

        for (int i = 0; i < itemColas.length; i++) {
            itc = itemColas[i];
            selec = ((Boolean) itc.valores[2]).booleanValue();
            if (selec) {
                cadena += (cadena != "" ? "-" : "") + itc.valores[0];
            }
        }
        return cadena;
    }

    public String getPuesto() {
        return jtxtPuesto.getText();
    }

    public String getExclusiva() {
        return jcbExclusivo.isSelected() ? "1" : "0";
    }

    /**
     * Reverse lookup from the chosen zone text to its Integer key, returning 0 when no entry has
     * that text.
     */
    public int getIdZona() {
        String stcod = (String) jcbZonaAtencion.getSelectedItem();
        Iterator it = zonas.keySet().iterator();
        while (it.hasNext()) {
            Integer clave = (Integer) it.next();
            if (stcod.equals(zonas.get(clave))) {
                return clave.intValue();
            }
        }
        return 0;
    }

    // *******************************
    //  Clases para trat una Tabla
    // *******************************
    class ItemGridCola extends ItemGrid {

        /**
         * Stores code, description and tick state at indexes 0, 1 and 2, matching the order of
         * cabeceras.
         */
        ItemGridCola(String cola, String descripcion, boolean seleccionada) {
            this.valores = new Object[3];
            this.valores[0] = new String(cola);
            this.valores[1] = new String(descripcion);
            this.valores[2] = new Boolean(seleccionada);
        }
    }

    class GridTableModelCola extends GridTableModel {

        public GridTableModelCola(ItemGrid[] datos, String[] cabecera) {
            super(datos, cabecera);
        }

        @Override
        public boolean isCellEditable(int row, int col) {
            // Only the "Selec." column can be edited; code and description are read-only.
            return (col == 2);
        }
    }

    public static void main(String args[]) {

    }
}
