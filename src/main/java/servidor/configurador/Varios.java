/*
 * Swing helpers for the configuration form. The KeyAdapter classes filter typed characters by
 * kind, using the text field's column count as its maximum length. miNumericVerifier checks a
 * numeric field against an inclusive range and resets it to a default when the check fails.
 * miJComboBoxEditor keeps an editable combo box's selection in step with the typed text. The
 * remaining components replace their tooltip with MultiLineToolTip. Every adapter casts the event
 * source to JTextField, so it can only be attached to text fields.
 */
package servidor.configurador;

import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.InputVerifier;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.JToolTip;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.plaf.basic.BasicComboBoxEditor;

import servidor.utiles.MultiLineToolTip;

public class Varios 
{
    /**
     * Accepts a digit only while the current text is shorter than the column count. Control
     * characters such as backspace are never consumed.
     */
    public static class MiAdaptador extends KeyAdapter
    {
        public void keyTyped (KeyEvent e)
        {
            char strx = e.getKeyChar ();

            if (!Character.isISOControl (strx))
            {
                JTextField jFTFx = (JTextField) e.getSource ();
                if (!(jFTFx.getText ().length () < jFTFx.getColumns () && Character.isDigit (strx)))
                    e.consume ();
            }
        }
    } // Fin MiAdaptador

    /**
     * Accepts any printable character until the text length reaches the column count.
     */
    public static class MiAdaptadorCadena extends KeyAdapter
    {
        public void keyTyped (KeyEvent e)
        {
            char strx = e.getKeyChar ();

            if (!Character.isISOControl (strx))
            {
                JTextField jFTFx = (JTextField) e.getSource ();
                if (!(jFTFx.getText ().length () < jFTFx.getColumns ()))
                    e.consume ();
            }
        }
    } // Fin MiAdaptadorCadena

    /**
     * Letters only, up to the column count. Digits, spaces and punctuation are consumed.
     */
    public static class MiAdaptadorPalabra extends KeyAdapter
    {
        public void keyTyped (KeyEvent e)
        {
            char strx = e.getKeyChar ();

            if (!Character.isISOControl (strx))
            {
                if (Character.isLetter (strx))
                {
                    JTextField jFTFx = (JTextField) e.getSource ();
                    if (!(jFTFx.getText ().length () < jFTFx.getColumns () && Character.isLetter (strx)))
                        e.consume ();
                }
                else
                    e.consume ();
            }
        }
    } // Fin MiAdaptadorPalabra

    /**
     * Digits and '-' are accepted in any position, so "5-" can be typed. valorEntero reads text
     * that does not parse as 0.
     */
    public static class MiAdaptadorNumeroNegativo extends KeyAdapter
    {
        public void keyTyped (KeyEvent e)
        {
            char strx = e.getKeyChar ();

            if (!Character.isISOControl (strx))
            {
                if (Character.isDigit (strx) || strx == '-')
                {
                    JTextField jFTFx = (JTextField) e.getSource ();
                    if (jFTFx.getText ().length () >= jFTFx.getColumns ())
                        e.consume ();
                }
                else
                    e.consume ();
            }
        }
    } // Fin MiAdaptadorNumeroNegativo

    /**
     * Digits only, blocked once the length reaches the column count.
     */
    public static class MiAdaptadorCodigoNumero extends KeyAdapter
    {
        public void keyTyped (KeyEvent e)
        {
            char strx = e.getKeyChar ();

            if (!Character.isISOControl (strx))
            {
                if (Character.isDigit (strx))
                {
                    JTextField jFTFx = (JTextField) e.getSource ();
                    if (jFTFx.getText ().length () >= jFTFx.getColumns ())
                        e.consume ();
                }
                else
                    e.consume ();
            }
        }
    } // Fin MiAdaptadorCodigoNumero

    /**
     * The field's first character must be a letter. The check runs on the text plus the typed key,
     * so typing '3' into an empty field is consumed, while "A" followed by '3' is accepted.
     */
    public static class MiAdaptadorCola extends KeyAdapter
    {
        public void keyTyped (KeyEvent e)
        {
            char strx = e.getKeyChar ();

            if (!Character.isISOControl (strx))
            {
                JTextField jFTFx = (JTextField) e.getSource ();

                if (jFTFx.getText ().length () >= jFTFx.getColumns ())
                    e.consume ();

                String cadenafinal = jFTFx.getText () + strx;
                if (!Character.isLetter (cadenafinal.charAt (0)))
                    e.consume ();
            }
            else
            {
                // Unlike the other adapters, control characters are consumed by this listener.
                e.consume ();
            }
        }
    } // Fin MiAdaptadorCola

    ///////////////////////////////
    //  Clases de los Verifiers  //
    ///////////////////////////////

    public static long valorEntero (JComponent input)
    {
        // Empty or non-numeric text yields 0. It therefore fails a range whose minimum is above 0
        // and passes one that includes 0.
        JTextField jtf     = (JTextField) input;
        long       valor = 0;

        try
        {
            valor = Long.parseLong (jtf.getText ());
        }
        catch (NumberFormatException e)
        {
            valor = 0;
        }

        return valor;
    }

    /**
     * Holds an inclusive range and the value written back when input falls outside it.
     */
    public static class miNumericVerifier extends InputVerifier
    {
        long valormin;
        long valormax;
        long valordefecto;

        public miNumericVerifier (long min, long max, long defecto)
        {
            this.valormin     = min;
            this.valormax     = max;
            this.valordefecto = defecto;
        }

        public miNumericVerifier (long min, long max)
        {
            this.valormin     = min;
            this.valormax     = max;
            this.valordefecto = 0;
        }

        public boolean verify (JComponent input)
        {
            long valor = 0;

            valor = valorEntero (input);

            boolean salida = valor >= valormin && valor <= valormax;

            JTextField jtf = (JTextField) input;

            // Si la validacion falla se pone en el campo el valor por defecto.
            // Si el valor por defecto es 0 queda en blanco

            if (!salida)
            {
                // With min 1, max 60 and default 10, the text "99" becomes "10" and is selected.
                // With default 0 the field is blanked instead.
                jtf.setText (valordefecto == 0 ? "" : String.valueOf (valordefecto));
                jtf.selectAll ();
            }
            else
                jtf.setText (Long.toString (valor));

            return salida;
        } // Verifica los entero
    } // Fin miNumericVerifier

    public static class miJComboBoxEditor extends BasicComboBoxEditor
    {
        private final JComboBox     box;
        private String              _entry = null;

        private final miJTextField  _textField;
        private boolean             doNotListen = false;

        public miJComboBoxEditor (JComboBox box, int longitud)
        {
            this.box = box;
            // The editor installs itself on the combo at construction. Its text field is limited
            // to longitud columns by MiAdaptadorCadena.
            this.box.setEditor(this);
            _textField = new miJTextField (longitud);       	            
            
            _textField.addKeyListener (new MiAdaptadorCadena());
            
            // Each insertion or deletion pushes the current text to the combo as its selected
            // item.
            _textField.getDocument().addDocumentListener (new DocumentListener()
            {
                public void changedUpdate (DocumentEvent e)
                {
                }

                public void insertUpdate (DocumentEvent e)
                {
                    updateComboBox();
                }

                public void removeUpdate (DocumentEvent e)
                {
                    updateComboBox();
                }

            });
        }  

        public Component getEditorComponent ()
        {
            return _textField;
        }

        /**
         * Items must be Strings, otherwise the cast throws ClassCastException. While doNotListen
         * is set, only _entry changes and the text field is left alone.
         */
        public void setItem (Object obj)
        {
            _entry = (String)obj;
            if (!doNotListen)
                _textField.setText(_entry == null ? "" : _entry);
        }

        public Object getItem ()
        {
            // Returns a fresh String whenever the field's text differs from the last item set, so
            // the result is never null.
            if ((_entry == null) || (!_entry.toString().equals(_textField.getText())))
                return (new String(_textField.getText()));
            
            return _entry;
        }

        private void updateComboBox ()
        {
            if (getItem() != null)
            {
                // this is necessary to stop loops during de change of the selected item
                // according to the text being entered
                doNotListen = true;
                box.setSelectedItem(getItem());
                doNotListen = false;
            }
        }
    } // Fin miJComboBoxEditor
    
    // JTextField con tooltip multilinea
    public static class miJTextField extends JTextField
    {
        public miJTextField (int longi) {
            super (longi);
        }
    
        /**
         * Tooltips of this field are shown with MultiLineToolTip.
         */
        public JToolTip createToolTip ()
        {
            return new MultiLineToolTip();
        }
    }
    // Fin miJTextField

    // JCheckBox con tooltip multilinea
    public static class miJCheckBox extends JCheckBox
    {
        public miJCheckBox (String etiqueta)
        {
            super (etiqueta);
        }

        /**
         * The check box's tooltip is built as a MultiLineToolTip.
         */
        public JToolTip createToolTip ()
        {
            return new MultiLineToolTip();
        }
    }
    // Fin miJCheckBox

    // JComboBox con tooltip multilinea
    public static class miJComboBox extends JComboBox
    {
        public miJComboBox (Object[] entradas)
        {
            super (entradas);
        }

        /**
         * Used for the combo's own tooltip. Text set through setToolTipText below goes to the
         * editor field instead.
         */
        public JToolTip createToolTip ()
        {
            return new MultiLineToolTip();
        }
        
        /**
         * The tooltip is set on the editor's text field, so the editor component must be a
         * miJTextField, as miJComboBoxEditor provides; any other editor throws ClassCastException.
         */
        public void setToolTipText (String texto) {
            ((miJTextField)getEditor().getEditorComponent()).setToolTipText(texto);            
        }        

    }
    // Fin miJComboBox    
            
}
