/*
 * Dialog for entering or editing one queue: the constructor fills the category combo from the
 * category map's values and the waiting-room combo from the room map's values, ordered by their
 * sorted keys. The caller then opens it with Alta (blank defaults) or Modifica (values preloaded);
 * each ends with setVisible(true), which blocks until a button hides the dialog when it was built
 * modal. The getters are read afterwards: check boxes come back as "1"/"0" strings, and combo
 * texts are turned back into map keys by searching the same maps given to the constructor.
 * Cancelar empties the queue code, so getCola returns "" after a cancel.
 */
package servidor.configurador;

import java.awt.HeadlessException;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Uses a null layout with absolute bounds, so every control's position is fixed in
 * getJContentPane.
 */
public class frmMantenCola extends JDialog implements ActionListener {

    private JTextField jtxtDescripcion = null;
    private JCheckBox jcbActivo = null;
    private JCheckBox jcbGesHue = null;
    private JCheckBox jcbOpeHue = null;
    private JCheckBox jcbNifObligatorio = null;
    private JCheckBox jcbColaEspecial = null;
    private JTextField jtxtCola = null;
    private Varios.miJTextField jtxtBonificacion = null;
    private Varios.miJTextField jtxtUmbralSuplencia = null;
    private JComboBox jcbCategoriaEsta = null;
    private JComboBox jcbSalaEspera = null;
    /**
     * Category code to display text; getCodCate searches it in reverse to turn the chosen text
     * back into a code.
     */
    private HashMap categorias = null;
    /**
     * Integer room id to display text; the keys must be Integer for getIdSala's cast and mutually
     * comparable for the sort in the constructor.
     */
    private HashMap salas = null;

    public frmMantenCola(boolean modal, HashMap categorias, HashMap salasespera) throws HeadlessException {
        // Controls must exist before the combos are filled below, so initialize runs first.
        initialize();

        this.categorias = categorias;
        // Values are added in HashMap iteration order, so the category list has no defined
        // ordering, unlike the rooms below.
        ArrayList strcates = new ArrayList();
        strcates.addAll(this.categorias.values());
        for (int i = 0; i < strcates.size(); i++) {
            jcbCategoriaEsta.addItem(strcates.get(i));
        }

        this.salas = salasespera;
        ArrayList idssalas = new ArrayList();
        idssalas.addAll(this.salas.keySet());
        Collections.sort(idssalas);
        // cargamos la jcombobox de salas de espera, ordenadas por id.
        for (int i = 0; i < idssalas.size(); i++) {
            jcbSalaEspera.addItem(salas.get(idssalas.get(i)));
        }

        setModal(modal);
        // The window close box does nothing, so only Aceptar or Cancelar can end the dialog.
        setDefaultCloseOperation(frmMantenCola.DO_NOTHING_ON_CLOSE);
    }

    /**
     * Fills every control from an existing queue and shows the dialog. The code field is written
     * and then disabled, so the queue key cannot be edited here. Category and room are selected by
     * their display text; on these non-editable combos a text not in the list leaves the current
     * selection unchanged.
     */
    public void Modifica(String letracola, String nombre, Boolean activa, String catego, String sala, String boni, Boolean NifObligatorio, Boolean ColaEspecial, String UmbralSuplencia, Boolean GesHue, Boolean OpeHue) {
        jtxtCola.setEnabled(true);
        jcbCategoriaEsta.setEnabled(true);
        jtxtDescripcion.setEnabled(true);
        jtxtCola.setText(letracola);
        jtxtCola.setEnabled(false);
        jtxtDescripcion.setText(nombre);
        jcbActivo.setSelected(activa.booleanValue());
        jcbGesHue.setSelected(GesHue.booleanValue());
        jcbOpeHue.setSelected(OpeHue.booleanValue());
        jcbCategoriaEsta.setSelectedItem(catego);
        jcbSalaEspera.setSelectedItem(sala);

        jtxtBonificacion.setText(boni);
        jcbNifObligatorio.setSelected(NifObligatorio.booleanValue());
        jcbColaEspecial.setSelected(ColaEspecial.booleanValue());
        jtxtUmbralSuplencia.setText(UmbralSuplencia);
        this.setLocationRelativeTo(null);
        this.setVisible(true);
    }

    /**
     * Resets the controls to new-queue defaults (active, both gap options on, bonus and threshold
     * "0") and shows the dialog. Selecting index 0 of the room combo throws if the room map was
     * empty.
     */
    public void Alta() {
        jtxtDescripcion.setText("");
        jtxtCola.setText("");
        jcbActivo.setSelected(true);
        jcbGesHue.setSelected(true);
        jcbOpeHue.setSelected(true);
        jtxtBonificacion.setText("0");
        jcbNifObligatorio.setSelected(false);
        jcbColaEspecial.setSelected(false);
        jtxtUmbralSuplencia.setText("0");
        jcbSalaEspera.setSelectedIndex(0);
        this.setLocationRelativeTo(null);
        this.setVisible(true);
    }

    private void initialize() {
        this.setSize(450, 375);
        this.setTitle("Mantenimiento Colas");
        getJContentPane();
    }

    public String getCola() {
        return jtxtCola.getText();
    }

    public String getDescripcion() {
        return jtxtDescripcion.getText().trim();
    }

    /**
     * Reverse lookup from the chosen category text to its key, e.g. map {"A1"->"Ventas"} with
     * "Ventas" selected returns "A1". When two keys share a text, the first one met in HashMap
     * order wins; null comes back when no key matches.
     */
    public String getCodCate() {
        String stcod = (String) jcbCategoriaEsta.getSelectedItem();
        Iterator it = categorias.keySet().iterator();
        while (it.hasNext()) {
            String clave = (String) it.next();
            if (stcod.equals(categorias.get(clave))) {
                return clave;
            }
        }
        return null;
    }

    /**
     * Same reverse lookup for the waiting room, returning the Integer key as an int, or 0 when no
     * entry has the selected text.
     */
    public int getIdSala() {
        String stcod = (String) jcbSalaEspera.getSelectedItem();
        Iterator it = salas.keySet().iterator();
        while (it.hasNext()) {
            Integer clave = (Integer) it.next();
            if (stcod.equals(salas.get(clave))) {
                return clave.intValue();
            }
        }
        return 0;
    }

    public String getCodNavegacion() {
        return "0";
    }

    /**
     * An empty field is reported as "0", so callers always get a numeric-looking string even if
     * the user cleared it.
     */
    public String getBonificacion() {
        String strx = jtxtBonificacion.getText();

        if (strx.length() == 0) {
            strx = "0";
        }

        return strx;
    }

    public String getNifObligatorio() {
        return jcbNifObligatorio.isSelected() ? "1" : "0";
    }

    public String getColaEspecial() {
        return jcbColaEspecial.isSelected() ? "1" : "0";
    }

    /**
     * Same empty-to-"0" rule as getBonificacion.
     */
    public String getUmbralSuplencia() {
        String strx = jtxtUmbralSuplencia.getText();

        if (strx.length() == 0) {
            strx = "0";
        }

        return strx;
    }

    public String getActivo() {
        return jcbActivo.isSelected() ? "1" : "0";
    }

    public String getGesHue() {
        return jcbGesHue.isSelected() ? "1" : "0";
    }

    public String getOpeHue() {
        return jcbOpeHue.isSelected() ? "1" : "0";
    }

    private void getJContentPane() {
        JPanel jContentPane = new JPanel(null);

        JLabel jLabel = null;

        jLabel = new JLabel("Cola:");
        jLabel.setBounds(new Rectangle(12, 12, 57, 22));
        jContentPane.add(jLabel, null);
        // The queue code field gets its own key listener; the description, threshold and bonus
        // fields below each get a different listener type.
        jtxtCola = new JTextField(2);
        jtxtCola.addKeyListener(new Varios.MiAdaptadorCola());
        jtxtCola.setBounds(new Rectangle(45, 13, 23, 22));
        jContentPane.add(jtxtCola, null);

        jLabel = new JLabel("Descripcion:");
        jLabel.setBounds(new Rectangle(10, 75, 74, 22));
        jContentPane.add(jLabel, null);

        jtxtDescripcion = new JTextField(25);
        jtxtDescripcion.addKeyListener(new Varios.MiAdaptadorCadena());
        jtxtDescripcion.setBounds(new Rectangle(85, 76, 278, 22));
        jContentPane.add(jtxtDescripcion, null);

        jcbCategoriaEsta = new JComboBox();
        jcbCategoriaEsta.setBounds(new Rectangle(85, 105, 278, 22));
        jcbCategoriaEsta.setToolTipText("Categoria estadistica a la que esta asociado este servicio.");
        jContentPane.add(jcbCategoriaEsta, null);
        jLabel = new JLabel("Categoria:");
        jLabel.setBounds(new Rectangle(10, 105, 67, 22));
        jContentPane.add(jLabel, null);

        jcbSalaEspera = new JComboBox();
        jcbSalaEspera.setBounds(new Rectangle(85, 135, 278, 22));
        jcbSalaEspera.setToolTipText("Sala de espera de esta cola");
        jContentPane.add(jcbSalaEspera, null);
        jLabel = new JLabel("S. Espera:");
        jLabel.setBounds(new Rectangle(10, 135, 67, 22));
        jContentPane.add(jLabel, null);

        jcbActivo = new JCheckBox("Activa: ");
        jcbActivo.setBounds(105, 12, 70, 25);
        jcbActivo.setHorizontalTextPosition(SwingConstants.LEFT);
        jContentPane.add(jcbActivo, null);

        jcbColaEspecial = new Varios.miJCheckBox("Esp: ");
        jcbColaEspecial.setBounds(90, 42, 55, 25);
        jcbColaEspecial.setToolTipText("Cola especial, no aparecera en autoservicio. Antiguas de doble letra.");
        jcbColaEspecial.setHorizontalTextPosition(SwingConstants.LEFT);
        jContentPane.add(jcbColaEspecial, null);

        jcbNifObligatorio = new Varios.miJCheckBox("NIFO: ");
        jcbNifObligatorio.setBounds(198, 12, 65, 22);
        jcbNifObligatorio.setToolTipText("Para obtener una cita de esta cola se requerira obligatoriamente una Identificación fiscal.");
        jcbNifObligatorio.setHorizontalTextPosition(SwingConstants.LEFT);
        jContentPane.add(jcbNifObligatorio, null);

        jLabel = new JLabel("Umbral Op:");
        jLabel.setBounds(new Rectangle(280, 12, 87, 22));
        jContentPane.add(jLabel, null);

        jtxtUmbralSuplencia = new Varios.miJTextField(2);
        jtxtUmbralSuplencia.addKeyListener(new Varios.MiAdaptador());
        jtxtUmbralSuplencia.setInputVerifier(new Varios.miNumericVerifier(0L, 99L, 0L));
        jtxtUmbralSuplencia.setBounds(345, 12, 25, 22);
        jtxtUmbralSuplencia.setToolTipText("Nº de operadores conectados minimo antes de que se activen los operadores suplentes.");
        jContentPane.add(jtxtUmbralSuplencia, null);

        jLabel = new JLabel("Bonif.:");
        jLabel.setBounds(new Rectangle(8, 42, 67, 22));
        jContentPane.add(jLabel, null);

        jtxtBonificacion = new Varios.miJTextField(4);
        jtxtBonificacion.addKeyListener(new Varios.MiAdaptadorNumeroNegativo());
        jtxtBonificacion.setInputVerifier(new Varios.miNumericVerifier(-999L, 999L, 0L));
        jtxtBonificacion.setBounds(45, 42, 35, 22);
        jtxtBonificacion.setToolTipText("Bonificacion, resta estos minutos a la hora de ticket para hacer que pase antes que otros servicios.");
        jContentPane.add(jtxtBonificacion, null);

        jcbGesHue = new Varios.miJCheckBox("Ges.Huecos: ");
        jcbGesHue.setBounds(155, 42, 100, 25);
        jcbGesHue.setToolTipText("Gestion de huecos. Activado siempre en colas asociadas a algun servicio de cita previa.");
        jcbGesHue.setHorizontalTextPosition(SwingConstants.LEFT);
        jContentPane.add(jcbGesHue, null);

        jcbOpeHue = new Varios.miJCheckBox("Ope.Huecos: ");
        jcbOpeHue.setBounds(270, 42, 140, 25);
        jcbOpeHue.setToolTipText("Control de Huecos. en Operador.");
        jcbOpeHue.setHorizontalTextPosition(SwingConstants.LEFT);
        jContentPane.add(jcbOpeHue, null);

        JButton jbAceptar = new JButton("Aceptar");
        jbAceptar.setBounds(100, 290, 90, 20);
        jbAceptar.addActionListener(this);
        jContentPane.add(jbAceptar);
        JButton jbCancelar = new JButton("Cancelar");
        jbCancelar.addActionListener(this);
        jbCancelar.setBounds(210, 290, 90, 20);
        jContentPane.add(jbCancelar);

        getContentPane().add(jContentPane);
    }

    /**
     * Dispatches on the action command, which for these buttons defaults to their label text,
     * compared ignoring case.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        AbstractButton jb = (AbstractButton) e.getSource();

        if (jb.getActionCommand().equalsIgnoreCase("cancelar")) {
            // Clearing the code is the only trace a cancel leaves; the other fields keep what was
            // typed.
            jtxtCola.setText("");
            this.setVisible(false);
        }
        if (jb.getActionCommand().equalsIgnoreCase("aceptar")) {
            // The code is trimmed and upper-cased before the check, e.g. " a " becomes "A", so
            // getCola sees the normalized form.
            jtxtCola.setText(jtxtCola.getText().trim().toUpperCase());
            if (jtxtDescripcion.getText().trim().length() == 0) {
                // With an empty or blank description the dialog stays open and the blocking
                // setVisible call in Alta or Modifica does not return yet.
                JOptionPane.showMessageDialog(null, "La descripcion no puede estar vacia.");
            } else {
                this.setVisible(false);
            }
        }
    }
}
