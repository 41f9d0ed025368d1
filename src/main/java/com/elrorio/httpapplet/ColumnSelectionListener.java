/*
 * Callback for a chosen table column index, with constants for ascending and descending sort
 * order.
 */
package com.elrorio.httpapplet;

public interface ColumnSelectionListener {

   public static int SORT_ASC = 0;
   public static int SORT_DESC = 1;
   
   public void columnSelected(int column);
}
