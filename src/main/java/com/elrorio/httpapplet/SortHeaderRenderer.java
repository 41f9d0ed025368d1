/*
 * Renders table header cells and tracks which single column is sorted and in which direction.
 * toggleSortState records that state. getTableCellRendererComponent uses it to pick one of three
 * shared labels: the renderer itself for unsorted columns, or an arrow-icon label for state 1 or
 * 2. Because the same labels serve every column, text and alignment are set again on each render
 * call.
 */
package com.elrorio.httpapplet;

import java.awt.Component;
import java.util.Hashtable;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.table.TableCellRenderer;

public class SortHeaderRenderer extends JLabel implements TableCellRenderer {
    public static final int COLUMN_NAME = 0;
    public static final int COLUMN_SIZE = 1;
    public static final int COLUMN_MODIFIED = 2;

    /**
     * Maps a column index to Integer 1 or 2; toggleSortState keeps at most one entry here.
     */
    Hashtable sortStates = new Hashtable();
    JLabel ascendingLabel;
    JLabel descendingLabel;

    public SortHeaderRenderer() {
        setHorizontalTextPosition(LEFT);
        setBorder(new BevelBorder(BevelBorder.RAISED));
        EtchedBorder etchedBorder = new EtchedBorder(EtchedBorder.LOWERED);
        ascendingLabel = new JLabel();
        ascendingLabel.setBorder(etchedBorder);
        ascendingLabel.setHorizontalTextPosition(LEFT);
        ascendingLabel.setIcon(new ArrowIcon(ArrowIcon.ARROW_DOWN));
        descendingLabel = new JLabel();
        descendingLabel.setBorder(etchedBorder);
        descendingLabel.setHorizontalTextPosition(LEFT);
        descendingLabel.setIcon(new ArrowIcon(ArrowIcon.ARROW_UP));
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int rowIndex, int columnIndex) {
        JLabel label = this;
        Object state = sortStates.get(new Integer(columnIndex));
        if (state != null) {
            // State 1 shows the up-arrow label and state 2 the down-arrow label.
            if (((Integer) state).intValue() == 1) {
                label = descendingLabel;
            } else {
                label = ascendingLabel;
            }
        }
        label.setText(value == null ? "" : value.toString());
        setAlignment(table, columnIndex, label);
        return label;
    }

    public void toggleSortState(int columnIndex) {
        if (columnIndex < 0) {
            return;
        }
        Object state = null;
        state = sortStates.get(new Integer(columnIndex));
        // A newly chosen column starts at 1 and then alternates. Toggling 0 gives {0:1}, toggling
        // 0 again gives {0:2}, and then toggling 2 gives {2:1}, dropping column 0.
        if (state == null) {
            state = new Integer(1);
        } else if (((Integer) state).intValue() == 1) {
            state = new Integer(2);
        } else {
            state = new Integer(1);
        }
        // Clearing before the put leaves only one sorted column, so the previously sorted column
        // goes back to the plain bevelled label.
        sortStates.clear();
        sortStates.put(new Integer(columnIndex), state);
    }

    private void setAlignment(JTable table, int columnIndex, Object component) {
        // FileDropTable headers align size left and modification time right. Other tables align
        // size right and center every column after size.
        if (table instanceof FileDropTable) {
            switch (columnIndex) {
                case COLUMN_NAME:
                    ((JLabel) component).setHorizontalAlignment(LEFT);
                    return;
                case COLUMN_SIZE:
                    ((JLabel) component).setHorizontalAlignment(LEFT);
                    return;
                case COLUMN_MODIFIED:
                    ((JLabel) component).setHorizontalAlignment(RIGHT);
                    return;
            }
            ((JLabel) component).setHorizontalAlignment(CENTER);
            return;
        }
        switch (columnIndex) {
            case COLUMN_NAME:
                ((JLabel) component).setHorizontalAlignment(LEFT);
                return;
            case COLUMN_SIZE:
                ((JLabel) component).setHorizontalAlignment(RIGHT);
                return;
        }
        ((JLabel) component).setHorizontalAlignment(CENTER);
    }
}
