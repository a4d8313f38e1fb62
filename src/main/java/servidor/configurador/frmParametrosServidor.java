/*
 * Builds a Swing panel with absolute positioning for editing the server settings held in the
 * shared Configuracion object, and writes them back to an ini file. The constructor takes the
 * configuration first; every field and check box then builds itself lazily and copies its starting
 * value from it. A combo box is filled from the database's category-0 queues. Pressing "Guardar"
 * copies every control back into the configuration and saves it. haCambiadoalgo compares the same
 * pairs without writing anything, so callers can detect unsaved edits.
 */
package servidor.configurador;

import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import servidor.Configuracion;
import servidor.datos.BaseDatos;
import servidor.datos.Tabla_Base;
import servidor.utiles.smoothJLabel;

/**
 * Panel that is also the action listener for its own save button; all controls are kept in fields
 * so the save and change-check methods can read them after layout.
 */
public class frmParametrosServidor extends JPanel implements ActionListener{
  /**
   * Shared configuration that every getter reads its starting value from; it is null until
   * initialize runs, so no getter may be called before that.
   */
  private Configuracion	confi=null;
  private JTextField JipPort = null;
  private JTextField Jservidor = null;
  private JTextField jnombreoficina = null;
  private JTextField JcodigoCentro = null;
  private JTextField jnumeroMesas = null;
  private JTextField JtiempoBucle = null;
  private JTextField JmargenRetraso = null;
  private JTextField jhorarecepcionh = null;
  private JTextField jhorarecepcionm = null;
  private JTextField JhoraturnotardeH = null;
  private JTextField JhoraturnotardeM = null;
  private JTextField jtiempoPenalizacion = null;
  private JTextField jservidorSql= null;
  private JTextField jcolasSimultaneas= null;
  
  private JTextField jBaseDatosAte = null;
  private JTextField jColaAutoEnvio= null;
  private JCheckBox jCcomprobarMonitores = null;
  private JCheckBox jCEstimarRetrasos = null;
  private JCheckBox jCRecepcionista = null;
  private JCheckBox jCgestionHuecos = null;
  private JCheckBox jpermitirNoiden = null;
  private JCheckBox jCAutoenvioColaCero = null;
  private JTextField jretrasoTicket = null;
  private JComboBox jcbColaAutoenvio=null;
  
  private JCheckBox jCContestarResumenColasOpe = null;
  private JCheckBox jCapagarOperadoresFantasma = null;
    
  private JButton jButton = null;
  /**
   * Creates the labels and adds every control to the panel at fixed pixel bounds. The panel itself
   * gets a null layout, so the bounds are the only thing placing each component, and moving one
   * means editing its Rectangle by hand.
   */
  private void getJContentPane() {
	smoothJLabel titulito=new smoothJLabel("ATENEO - Parámetros Servidor");
    titulito.setFont(new Font("Arial", Font.BOLD, 20));
    titulito.setBounds(75,10,400,25);
    
//  OFICINA
    JLabel jLabelx = new JLabel("Nombre oficina:");
	jLabelx.setBounds(32, 52, 99, 19);
	jLabelx.setHorizontalAlignment(SwingConstants.RIGHT);
	this.add(jLabelx, null);
	
    JLabel jLabel = new JLabel();
    jLabel.setBounds(52, 82, 79, 19);
    jLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    jLabel.setText("Cód.Centro:");
    JLabel jLabel2 = new JLabel();
    jLabel2.setBounds(56, 112, 73, 19);
    jLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
    jLabel2.setText("Puerto IP:");
    
	jLabelx = new JLabel("Nº Servidor:");
	jLabelx.setBounds(420, 52, 100, 19);
	jLabelx.setHorizontalAlignment(SwingConstants.RIGHT);
	this.add(jLabelx, null);
	
	  
    JLabel jLabel8 = new JLabel("Hora Recep:");
    jLabel8.setBounds(248, 205, 109, 19);
    jLabel8.setHorizontalAlignment(SwingConstants.LEFT);

    JLabel jLabel4 = new JLabel();
    jLabel4.setBounds(26, 142, 103, 19);
    jLabel4.setHorizontalAlignment(SwingConstants.RIGHT);
    jLabel4.setText("T.Bucle:");
    JLabel jLabel5 = new JLabel();
    jLabel5.setBounds(26, 172, 103, 19);
    jLabel5.setHorizontalAlignment(SwingConstants.RIGHT);
    jLabel5.setText("Margen retraso:");
    JLabel jLabel6 = new JLabel();
    jLabel6.setBounds(26, 202, 103, 19);
    jLabel6.setHorizontalAlignment(SwingConstants.RIGHT);
    jLabel6.setText("T.Penalización:");

	jLabelx = new JLabel("Margen aviso:");
	jLabelx.setBounds(26, 262, 103, 19);
	jLabelx.setHorizontalAlignment(SwingConstants.RIGHT);
	this.add(jLabelx, null);
	
	jLabelx = new JLabel("Servidor BD:");
	jLabelx.setBounds(26, 292, 103, 19);
	jLabelx.setHorizontalAlignment(SwingConstants.RIGHT);
	this.add(jLabelx, null);
	jLabelx = new JLabel("Base de Datos:");
	jLabelx.setBounds(26, 322, 103, 19);
	jLabelx.setHorizontalAlignment(SwingConstants.RIGHT);
	this.add(jLabelx, null);
	
	jLabelx = new JLabel("T.Simultaneos:");
	jLabelx.setBounds(228, 172, 109, 19);
	jLabelx.setHorizontalAlignment(SwingConstants.RIGHT);
	this.add(jLabelx, null);
	
	jLabelx = new JLabel("Cola Autoenvío:");
	jLabelx.setBounds(480, 85, 113, 19);
	jLabelx.setHorizontalAlignment(SwingConstants.RIGHT);
	this.add(jLabelx, null);

	jLabelx = new JLabel("Hora Turno Tarde:");
	jLabelx.setBounds(228, 262, 103, 19);
	jLabelx.setHorizontalAlignment(SwingConstants.RIGHT);
	this.add(jLabelx, null);

	
    // These two builders fill four fields instead of returning them, and those fields are added
    // directly further down, so these calls must come before the adds.
    gethorarecepcion();
    gethoraturnotarde();
    // A null layout makes Swing honour the setBounds calls on each child instead of a layout
    // manager's positions.
    this.setLayout(null);
    this.add(getJipPort(), null);
    this.add(titulito);
    this.add(getjNombreOficina(), null);
    this.add(getJservidor(), null);
    this.add(getJcodigoCentro(), null);
    this.add(getJtiempoBucle(), null);
    this.add(getJmargenRetraso(), null);
    this.add(getJtiempoPenalizacion(), null);

    this.add(getjCcomprobarMonitores(), null);
    this.add(getjCgestionHuecos(), null);
    this.add(getjCRecepcionista(), null);
    this.add(getjcbColaAutoenvio(), null);
    
    this.add(getjCContestarResumenColasOpe(), null);
    
    // Added through the fields rather than through getters, which works only because
    // gethorarecepcion and gethoraturnotarde already ran above.
    this.add(jhorarecepcionh, null);
    this.add(jhorarecepcionm, null);
    this.add(JhoraturnotardeH, null);
    this.add(JhoraturnotardeM, null);
    this.add(getJCapagarOperadoresFantasma(),null);
    this.add(getJButton(), null);
    
    this.add(getcolasSimultaneas(),null);
    this.add(getjservidorSQL(),null);
    this.add(getjpermitirNoiden(),null);
    this.add(getjBaseDatosAte(),null);
    this.add(getJretrasoTicket(),null);
    this.add(getjCEstimarRetrasos(),null);
    
    
    this.add(jLabel, null);
    this.add(jLabel2, null);
    this.add(jLabel4, null);
    this.add(jLabel5, null);
    this.add(jLabel6, null);
    this.add(jLabel8, null);
    
    
  }

  /**
   * Lazy getter: the field is created and seeded from the configuration on the first call only,
   * and later calls return that same instance; the other getters follow the same pattern.
   */
  private JTextField getjNombreOficina() {
    if (jnombreoficina == null) {
    	jnombreoficina = new JTextField();
    	jnombreoficina.setText(confi.nombreoficina);
    	jnombreoficina.setToolTipText("Literal con el nombre de la oficina");
    	jnombreoficina.setBounds(new Rectangle(134, 52, 300, 22));
    }
    return jnombreoficina;
  }

  private JTextField getJipPort() {
    if (JipPort == null) {
    	JipPort = new JTextField(5);
    	JipPort.setToolTipText("Puerto IP utilizado por el servidor (por defecto 5000).");
    	JipPort.setBounds(new Rectangle(134, 112, 54, 20));
    	JipPort.setText(String.valueOf(confi.ipPort));
    	// Key listener and numeric verifier come from Varios, shared with the other numeric fields
    	// in this panel.
    	JipPort.addKeyListener(new Varios.MiAdaptador());
      	JipPort.setInputVerifier(new Varios.miNumericVerifier(2000,65000,5000));
    }
    return JipPort;
  }
  
  /**
   * The centre code is kept as text both here and in the configuration (saved without parsing), so
   * leading zeros in a five-digit code survive.
   */
  private JTextField getJcodigoCentro() {
    if (JcodigoCentro == null) {
    	JcodigoCentro = new JTextField(5);
    	JcodigoCentro.setToolTipText("Codigo de oficina, cinco digitos.");
    	JcodigoCentro.setBounds(new Rectangle(134, 82, 57, 20));
    	JcodigoCentro.addKeyListener(new Varios.MiAdaptadorCodigoNumero());
    	JcodigoCentro.setText(String.valueOf(confi.codigoCentro));
    }
    return JcodigoCentro;
  }
  
  /**
   * Server-number field starts disabled; in the code shown, the only way to enable it is
   * confirming the warning dialog the mouse listener opens.
   */
  private JTextField getJservidor() {
    if (Jservidor == null) {
    	Jservidor = new JTextField(1);
    	Jservidor.setToolTipText("Identifica el servidor");
    	Jservidor.setBounds(new Rectangle(530, 52, 20, 21));
    	Jservidor.setText(String.valueOf(confi.servidor));
    	Jservidor.addKeyListener(new Varios.MiAdaptador());
      	Jservidor.setInputVerifier(new Varios.miNumericVerifier(0,9,1));
      	
      	Jservidor.addMouseListener(new MouseAdapter(){
			public void mouseClicked(MouseEvent e) {
				// A YES reply enables and focuses the field; NO or closing the dialog leaves it
				// disabled, so the stored number cannot be typed over by accident.
				int confir=
				JOptionPane.showConfirmDialog(null,"ATENcion\n"+
				 "Este dato normalmente no deberia ser modificado.\n"+
				 "Antes de modificar el Nº Servidor verificar que no existe otro servidor\n"+
				 "con transmision de datos en la oficina que pueda coincidir.\n"+
				 "Hay que tener en cuenta ademas que si existen datos de dias anteriores,\n"+
				 "se volveran a transmitir con el nuevo identificador y se duplicaran.",
				 "Confirmacion modificacion Nº Servidor",JOptionPane.YES_NO_OPTION);
				if(confir==JOptionPane.YES_OPTION){
					Jservidor.setEnabled(true);
					Jservidor.requestFocus();
				}
			}
      	});
      	Jservidor.setEnabled(false);
    }
    return Jservidor;
  }
  
  private JTextField getJtiempoBucle() {
    if (JtiempoBucle == null) {
    	JtiempoBucle = new JTextField(3);
    	JtiempoBucle.setToolTipText("Tiempo en seg. en buscar tickets en espera");
    	JtiempoBucle.setBounds(new Rectangle(134, 142, 43, 21));
        JtiempoBucle.addKeyListener(new Varios.MiAdaptador());
        JtiempoBucle.setText(String.valueOf(confi.tiempoBucle));
		JtiempoBucle.setInputVerifier(new Varios.miNumericVerifier(5,999,15));
    }
    return JtiempoBucle;
  }
  
  private JTextField getcolasSimultaneas() {
	    if (jcolasSimultaneas == null) {
	    	jcolasSimultaneas = new JTextField(2);
	    	jcolasSimultaneas.setToolTipText("Nº de avisos a tiques que se envian a monitor en cada bucle de busqueda.");
	    	jcolasSimultaneas.setBounds(new Rectangle(340, 172, 20, 21));
	    	jcolasSimultaneas.addKeyListener(new Varios.MiAdaptador());
	    	jcolasSimultaneas.setText(String.valueOf(confi.colasSimultaneas));
	    	jcolasSimultaneas.setInputVerifier(new Varios.miNumericVerifier(1,99,1));
	    }
	    return jcolasSimultaneas;
	  }
  
  private JTextField getJmargenRetraso() {
    if (JmargenRetraso == null) {
    	JmargenRetraso = new JTextField(3);
    	JmargenRetraso.setToolTipText("Margen de aceptacion de retrasados en cita previa (en minutos)");
    	JmargenRetraso.setBounds(new Rectangle(134, 172, 43, 21));
        JmargenRetraso.addKeyListener(new Varios.MiAdaptador());
        JmargenRetraso.setText(String.valueOf(confi.margenRetraso));
        JmargenRetraso.setInputVerifier(new Varios.miNumericVerifier(1,999,10));
    }
    return JmargenRetraso;
  }

  private JTextField getJtiempoPenalizacion() {
    if (jtiempoPenalizacion == null) {
    	jtiempoPenalizacion = new JTextField(2);
    	jtiempoPenalizacion.setToolTipText("Penalizacion que se añade a los retrasados en cita previa (en minutos)");
    	jtiempoPenalizacion.setBounds(new Rectangle(134, 202, 43, 21));
        jtiempoPenalizacion.addKeyListener(new Varios.MiAdaptador());
        jtiempoPenalizacion.setText(String.valueOf(confi.tiempoPenalizacion));
        jtiempoPenalizacion.setInputVerifier(new Varios.miNumericVerifier(0,99,15));
    }
    return jtiempoPenalizacion;
  }
  
  /**
   * Builds the afternoon-shift hour and minute fields as a side-by-side pair at x=340 and x=360 on
   * the same row; both text values are stored back as strings, not numbers.
   */
  private void gethoraturnotarde(){
    if (JhoraturnotardeH == null) {
    	JhoraturnotardeH = new JTextField(2);
    	JhoraturnotardeH.setToolTipText("Hora cambio turno de tarde");
    	JhoraturnotardeH.setBounds(new Rectangle(340, 262, 20, 21));
        JhoraturnotardeH.addKeyListener(new Varios.MiAdaptador());
        JhoraturnotardeH.setText(String.valueOf(confi.horaturnotardeh));
        JhoraturnotardeH.setInputVerifier(new Varios.miNumericVerifier(0,23,21));
    }
    if (JhoraturnotardeM == null) {
    	JhoraturnotardeM = new JTextField(2);
    	JhoraturnotardeM.setToolTipText("Hora cambio turno de tarde");
    	JhoraturnotardeM.setBounds(new Rectangle(360, 262, 20, 21));
        JhoraturnotardeM.addKeyListener(new Varios.MiAdaptador());
        JhoraturnotardeM.setText(String.valueOf(confi.horaturnotardem));
        JhoraturnotardeM.setInputVerifier(new Varios.miNumericVerifier(0,59,30));
    }
  }
  
  /**
   * Builds the reception hour and minute pair the same way; the null checks keep a second call
   * from replacing fields already added to the panel.
   */
  private void gethorarecepcion(){
    if (jhorarecepcionh == null) {
    	jhorarecepcionh = new JTextField(2);
    	jhorarecepcionh.setToolTipText("Hora de generacion de huecos diarios");
    	jhorarecepcionh.setBounds(new Rectangle(340, 205, 20, 21));
        jhorarecepcionh.addKeyListener(new Varios.MiAdaptador());
        jhorarecepcionh.setText(String.valueOf(confi.horaRecepcionh));
        jhorarecepcionh.setInputVerifier(new Varios.miNumericVerifier(0,23,21));
        jhorarecepcionh.setEnabled(true);
    }
    if (jhorarecepcionm == null) {
    	jhorarecepcionm = new JTextField(2);
    	jhorarecepcionm.setToolTipText("Hora de generacion de huecos diarios");
    	jhorarecepcionm.setBounds(new Rectangle(360, 205, 20, 21));
    	jhorarecepcionm.addKeyListener(new Varios.MiAdaptador());
    	jhorarecepcionm.setText(String.valueOf(confi.horaRecepcionm));
        jhorarecepcionm.setInputVerifier(new Varios.miNumericVerifier(0,59,30));
    }
  }

  /**
   * Check boxes in this panel place their caption on the left via setHorizontalTextPosition(LEFT),
   * which is why their bounds start further left than the matching text fields.
   */
  private JCheckBox getjCgestionHuecos() {
    if (jCgestionHuecos == null) {
    	jCgestionHuecos = new JCheckBox();
    	jCgestionHuecos.setToolTipText("Activar gestión de huecos para todas las colas configuradas.");
    	jCgestionHuecos.setBounds(new Rectangle(240, 235, 130, 19));
    	jCgestionHuecos.setText("Gestión Huecos:");
    	jCgestionHuecos.setHorizontalTextPosition(SwingConstants.LEFT);
    	jCgestionHuecos.setSelected(confi.gestionHuecosActivada);
    }
    return jCgestionHuecos;
  }
  
  private JCheckBox getjCcomprobarMonitores() {
    if (jCcomprobarMonitores == null) {
    	jCcomprobarMonitores = new JCheckBox();
    	jCcomprobarMonitores.setToolTipText("Comprobar el estado de los monitores antes de pasar a automatico y antes de enviar cada tique");
        jCcomprobarMonitores.setBounds(new Rectangle(237, 145, 130, 19));
    	jCcomprobarMonitores.setText("Comprobar Mon.");
    	jCcomprobarMonitores.setHorizontalTextPosition(SwingConstants.LEFT);
    	jCcomprobarMonitores.setSelected(confi.comprobarMonitores);
    }
    return jCcomprobarMonitores;
  }
  
  private JCheckBox getjCEstimarRetrasos() {
	    if (jCEstimarRetrasos == null) {
	    	jCEstimarRetrasos = new JCheckBox();
	    	jCEstimarRetrasos.setToolTipText("Activar rutina de estimacion de retrasos para los tiques emitidos");
	        jCEstimarRetrasos.setBounds(new Rectangle(33, 232, 140, 19));
	        jCEstimarRetrasos.setText("Estimar retrasos.");
	        jCEstimarRetrasos.setHorizontalTextPosition(SwingConstants.LEFT);
	        jCEstimarRetrasos.setSelected(confi.EstimarRetrasos);
	    }
	    return jCEstimarRetrasos;
	  }
  
  /**
   * The box shows the inverse of modoSinGestor: ticked means modoSinGestor is false. The save and
   * change-check methods apply the same negation.
   */
  private JCheckBox getjCRecepcionista() {
	    if (jCRecepcionista == null) {
	    	jCRecepcionista = new JCheckBox();
	        jCRecepcionista.setToolTipText("Funciona con Gestor normal o con 'miniGestor' en los operadores.");
	        jCRecepcionista.setBounds(new Rectangle(268, 85, 220, 19));
	        jCRecepcionista.setText("Oficina con Gestor-Recepcionista");
	        jCRecepcionista.setSelected(!confi.modoSinGestor);
	    }
	    return jCRecepcionista;
    }
  
  private JCheckBox getjpermitirNoiden() {
	  if (jpermitirNoiden == null) {
	    	jpermitirNoiden = new JCheckBox();
	    	jpermitirNoiden.setToolTipText("Permitir # en identificación, como identificación válida.");
	        jpermitirNoiden.setBounds(new Rectangle(500, 145, 250, 19));
	        jpermitirNoiden.setText("Permitir # en identificación:");
	        jpermitirNoiden.setSelected(confi.permitirNoiden);
		    // LEFT is the static SwingConstants constant reached through the instance; the value
		    // read is the same as SwingConstants.LEFT.
		    jpermitirNoiden.setHorizontalTextPosition(jpermitirNoiden.LEFT);
	    }
	    return jpermitirNoiden;
  }
  
  private JCheckBox getJCapagarOperadoresFantasma() {
	  if (jCapagarOperadoresFantasma == null) {
		  jCapagarOperadoresFantasma= new JCheckBox();
		  jCapagarOperadoresFantasma.setToolTipText("Expulsar los clientes que no mantienen viva la comunicación (fantasmas).");
		  jCapagarOperadoresFantasma.setBounds(new Rectangle(268, 115, 145, 19));
		  jCapagarOperadoresFantasma.setText("Apagar Op. fantasma");
		  jCapagarOperadoresFantasma.setSelected(confi.apagarOperadoresFantasma);
	    }
	    return jCapagarOperadoresFantasma;
  }
  
  private JTextField getjservidorSQL() {
    if (jservidorSql== null) {
    	jservidorSql = new JTextField();
    	jservidorSql.setText(confi.servidorSql);
    	jservidorSql.setToolTipText("Nombre del equipo donde esta instalado SQLServer");
    	jservidorSql.setBounds(new Rectangle(134, 292, 250, 22));
    }
    return jservidorSql;
  }
  
  /**
   * Creating the combo and loading it happen together, so the model is filled before the panel
   * first shows it.
   */
  private JComboBox getjcbColaAutoenvio(){
	if (jcbColaAutoenvio==null){
		jcbColaAutoenvio=new JComboBox();
		jcbColaAutoenvio.setBounds(new Rectangle(600, 85, 100, 22));
		jcbColaAutoenvio.setToolTipText("Cola de categoría 0 donde se asignarán todos los autoenvíos de la oficina.");
		cargaComboColasTipo0();
	}
	return jcbColaAutoenvio;
  }
  
  private JCheckBox getjCContestarResumenColasOpe() {
	    if (jCContestarResumenColasOpe == null) {
	    	jCContestarResumenColasOpe = new JCheckBox();
	    	jCContestarResumenColasOpe.setToolTipText("Constestar al botón del operador de tiques pendientes de las colas que atiende.");
	        jCContestarResumenColasOpe.setBounds(new Rectangle(500, 115, 145, 19));
	        jCContestarResumenColasOpe.setText("Contestar Op.");
	        jCContestarResumenColasOpe.setSelected(confi.ContestarResumenColasOpe);
		    // Reading the static LEFT through jpermitirNoiden does not dereference the field, so
		    // this works even though getjpermitirNoiden has not yet run at this point in
		    // getJContentPane.
		    jCContestarResumenColasOpe.setHorizontalTextPosition(jpermitirNoiden.LEFT);
	    }
	    return jCContestarResumenColasOpe;
  }
	 
  /**
   * Unlike the other getters this one has no null check and builds a new field on every call,
   * replacing the stored reference; getJContentPane calls it once, and that field is the one the
   * save and compare methods read.
   */
  private JTextField getjBaseDatosAte() {
	  jBaseDatosAte = new JTextField();
	  jBaseDatosAte.setText(confi.BaseDatos);
	  jBaseDatosAte.setToolTipText("Base de datos SQLServer");
	  jBaseDatosAte.setBounds(new Rectangle(134, 322, 140, 22));
	    
    return jBaseDatosAte;
  }
 
  private JTextField getJretrasoTicket() {
	    if (jretrasoTicket == null) {
	    	jretrasoTicket = new JTextField(3);
	    	jretrasoTicket.setToolTipText("Tiempo mínimo desde que se emite el ticket hasta que se le puede llamar por el monitor(en segundos).Solo cuando no hay salas de espera.");
	    	jretrasoTicket.setBounds(new Rectangle(134, 262, 33, 21));
	        jretrasoTicket.addKeyListener(new Varios.MiAdaptador());
	        jretrasoTicket.setText(String.valueOf(confi.retrasoTicket));
			jretrasoTicket.setInputVerifier(new Varios.miNumericVerifier(10,999,30));
	    }
	    return jretrasoTicket;
	  }
  
  /**
   * Copies each control into the configuration, then saves it and reports the outcome in a dialog.
   * Numeric fields go through Integer.parseInt, which throws NumberFormatException on text that is
   * not an integer, such as an empty field. In that case the fields copied before the failing one
   * are already changed in confi, the rest are not, and salva is never reached.
   */
  private void GuardarPreferencias(){
      confi.nombreoficina=jnombreoficina.getText();
      confi.servidor=Integer.parseInt(Jservidor.getText());
      confi.ipPort=Integer.parseInt(JipPort.getText());
      confi.codigoCentro=JcodigoCentro.getText();
      confi.tiempoBucle=Integer.parseInt(JtiempoBucle.getText());
      confi.margenRetraso=Integer.parseInt(JmargenRetraso.getText());
      confi.tiempoPenalizacion=Integer.parseInt(jtiempoPenalizacion.getText());
      confi.comprobarMonitores=jCcomprobarMonitores.isSelected();
      confi.gestionHuecosActivada= jCgestionHuecos.isSelected();
      // Undo the check box's inverted meaning: ticked "Gestor-Recepcionista" stores
      // modoSinGestor=false.
      confi.modoSinGestor=!jCRecepcionista.isSelected();
      confi.horaRecepcionh=jhorarecepcionh.getText();
      confi.horaRecepcionm=jhorarecepcionm.getText();
      confi.horaturnotardeh=JhoraturnotardeH.getText();
      confi.horaturnotardem=JhoraturnotardeM.getText();
      confi.servidorSql= jservidorSql.getText();
      confi.permitirNoiden=jpermitirNoiden.isSelected();
      confi.colasSimultaneas=Integer.parseInt(jcolasSimultaneas.getText());
      
      confi.BaseDatos= jBaseDatosAte.getText();
      confi.retrasoTicket=Integer.parseInt(jretrasoTicket.getText());
      
      // Index 0 is the "Desactivado" entry, stored as an empty string; any later index stores the
      // queue name shown, e.g. index 2 holding "C1" saves "C1".
      confi.ColaAutoenvio=(jcbColaAutoenvio.getSelectedIndex()>0?(String) jcbColaAutoenvio.getSelectedItem():"");  
      confi.ContestarResumenColasOpe=jCContestarResumenColasOpe.isSelected();
      
      confi.EstimarRetrasos=jCEstimarRetrasos.isSelected();
      confi.apagarOperadoresFantasma=jCapagarOperadoresFantasma.isSelected();
      
      // salva reports failure through its boolean result rather than an exception, so both
      // outcomes are shown to the user here.
      if (!confi.salva("ConfiguracionServidor.ini")){
		JOptionPane.showMessageDialog(null,
				"No se pudo actualizar ConfiguraServidor.ini.",
				"Configuración colas",JOptionPane.ERROR_MESSAGE);
      }
      else{
    	  JOptionPane.showMessageDialog(null,
  				"Actualizado fichero ConfiguraServidor.ini.",
  				"Configuración colas",JOptionPane.INFORMATION_MESSAGE);
      }
	  
  }

  /**
   * Returns true if any control differs from the value currently in the configuration; nothing is
   * written. It must compare the same fields, with the same conversions, as GuardarPreferencias,
   * or a saved panel could still look changed. Numeric fields are parsed, so non-integer text
   * throws NumberFormatException instead of returning.
   */
  public boolean haCambiadoalgo(){
	  boolean cambio=false;
	  // The || chain stops at the first difference, so fields after it are not parsed on that
	  // call.
	  cambio=(
	      !confi.nombreoficina.equals(jnombreoficina.getText()) ||
	      confi.ipPort!=Integer.parseInt(JipPort.getText()) ||
	      !confi.codigoCentro.equals(JcodigoCentro.getText()) ||
	      confi.tiempoBucle!=Integer.parseInt(JtiempoBucle.getText()) ||
	      confi.margenRetraso!=Integer.parseInt(JmargenRetraso.getText()) ||
	      confi.tiempoPenalizacion!=Integer.parseInt(jtiempoPenalizacion.getText()) ||
	      confi.comprobarMonitores!=jCcomprobarMonitores.isSelected() ||
	      confi.gestionHuecosActivada!= jCgestionHuecos.isSelected() ||
	      confi.modoSinGestor!=!jCRecepcionista.isSelected() ||
	      !confi.horaRecepcionh.equals(jhorarecepcionh.getText()) ||
	      !confi.horaRecepcionm.equals(jhorarecepcionm.getText()) ||
	      !confi.horaturnotardeh.equals(JhoraturnotardeH.getText()) ||
	      !confi.horaturnotardem.equals(JhoraturnotardeM.getText()) ||
	      !confi.servidorSql.equals(jservidorSql.getText())||
	      confi.permitirNoiden!=jpermitirNoiden.isSelected()||
	      confi.colasSimultaneas!=Integer.parseInt(jcolasSimultaneas.getText())||
	      !confi.BaseDatos.equals(jBaseDatosAte.getText())||
	      confi.retrasoTicket!=Integer.parseInt(jretrasoTicket.getText())||
	      confi.EstimarRetrasos!=jCEstimarRetrasos.isSelected()||
	      confi.apagarOperadoresFantasma!=jCapagarOperadoresFantasma.isSelected()||
	      !confi.ColaAutoenvio.equals((jcbColaAutoenvio.getSelectedIndex()>0?jcbColaAutoenvio.getSelectedItem():""))||
	      confi.ContestarResumenColasOpe != jCContestarResumenColasOpe.isSelected()||
	      confi.servidor !=Integer.parseInt(Jservidor.getText())
 	  );
	  
	  return cambio;
  }
  
  /**
   * Reloads the autoenvío combo with "Desactivado" followed by every queue whose CodigoEstadistico
   * is '0', then tries to restore the previous choice. Any failure shows a dialog and ends the
   * whole process with System.exit(1), not just this panel.
   */
  public void cargaComboColasTipo0(){
	  try {
		  Tabla_Base top=BaseDatos.bd().tablabase("Colas");
	      top.leerDatos("where CodigoEstadistico='0'");
	      // On the first load the combo is empty, so the saved configuration value is used; on
	      // reloads the user's current, possibly unsaved, selection is kept instead.
	      String antvalor=(jcbColaAutoenvio.getItemCount()>0?jcbColaAutoenvio.getSelectedItem().toString():confi.ColaAutoenvio);
	      jcbColaAutoenvio.removeAllItems();
	      // The first item added to an empty combo becomes selected, so "Desactivado" stays
	      // selected if the value restored below is not in the list.
	      jcbColaAutoenvio.addItem("Desactivado");
	      // beforeFirst positions the cursor ahead of the first row so next() visits every row
	      // read by leerDatos, including the first.
	      for(top.beforeFirst();top.next();){
	    	  String cola=new String(top.getString("Cola"));
	    	  jcbColaAutoenvio.addItem(cola);
	      }
	      
	      // setSelectedItem on a non-editable combo ignores a value not present in the list, e.g.
	      // a queue that is no longer category 0, leaving the selection unchanged.
	      jcbColaAutoenvio.setSelectedItem((antvalor==""?"Desactivado":antvalor));
	  } catch (SQLException e) {
		  JOptionPane.showMessageDialog(null, "No se pudo cargar colas.\n"+e.getMessage());
	      e.printStackTrace();
	      System.exit(1);
	  } catch (Exception e) {
		  JOptionPane.showMessageDialog(null, "No se pudo cargar colas.\n"+e.getMessage());
		  e.printStackTrace();
		  System.exit(1);
	  }	  
  }

  /**
   * This method initializes jButton	
   * 	
   * @return javax.swing.JButton	
   */
  private JButton getJButton() {
    if (jButton == null) {
    	jButton = new JButton();
    	jButton.setBounds(new Rectangle(184, 450, 87, 25));
    	jButton.setText("Guardar");
      	// The panel itself handles the click; no explicit action command is set, so the command is
      	// the button text "Guardar".
      	jButton.addActionListener(this);
    }
    return jButton;
  }
  public void actionPerformed(ActionEvent e) {
      // Matches on the button text; renaming the button without setting an action command would
      // stop saves from running.
      if(e.getActionCommand().equals("Guardar")){
    	  GuardarPreferencias();
      }
   }
  /**
   * This is the default constructor
   */
  public frmParametrosServidor() {
    super();
    initialize();
  }

  /**
   * This method initializes this
   * 
   */
  private void initialize() {
	// Must run before getJContentPane, because every getter reads its starting value from confi.
	confi=Configuracion.getConfiguracion();
	// Fixed size for the panel; child positions come from their own bounds because of the null
	// layout.
	this.setSize(517, 324);
    this.getJContentPane();
  }
}
