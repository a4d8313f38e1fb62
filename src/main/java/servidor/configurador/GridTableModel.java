/*
 * Exposes an array of ItemGrid rows and a header array to Swing as a read-only table: each cell is
 * slot col of that row's valores array, and setValueAt writes into it in place.
 */
package servidor.configurador;

import javax.swing.table.AbstractTableModel;

public class GridTableModel extends AbstractTableModel
{
    ItemGrid[] datos;
    String[]    cabeceras = null;

    public GridTableModel (ItemGrid datos[], String[] cabecera)
    {
        super ();
        this.cabeceras = cabecera;
        this.datos     = datos;
    }

    public Object getValueAt (int row, int col)
    {
        return datos[row].valores[col];
    }

    public void setValueAt (Object valor, int row, int col)
    {
        datos[row].valores[col] = valor;
    }

    public Class getColumnClass (int col)
    {
        // Only the first row decides each column's type, with String when that value is null, so
        // at least one row must exist.
        return datos[0].valores[col] == null ? "".getClass () : datos[0].valores[col].getClass ();
    }

    public int getColumnCount ()
    {
        return cabeceras.length;
    }

    public int getRowCount ()
    {
        return datos.length;
    }

    public String getColumnName (int col)
    {
        return cabeceras[col];
    }

    public boolean isCellEditable (int row, int col)
    {
        return false;
    }

    public boolean Busca_cadena (int col, String cadena)
    {
        String valor = null;

        // Casts each value in column col to String and needs it non-null; returns true on the
        // first exact match.
        for (int i = 0; i <= getRowCount () - 1; i++)
        {
            valor = (String) getValueAt (i, col);

            if (valor.equals (cadena))
                return true;
        }

        return false;
    }
}
