package com.elrorio.httpapplet;

import javax.swing.Icon;
import javax.swing.filechooser.FileSystemView;

public class IconListItem {

   protected Icon   icon;

   protected Icon   selectedIcon;

   protected Object value;

   /**
    * @param icon
    * @param value
    */
   public IconListItem(Icon icon,
                       Object value) {
      super();

      this.icon         = icon;
      this.selectedIcon = null;
      this.value        = value;
   }

   /**
    * @param icon
    * @param selectedIcon
    * @param value
    */
   public IconListItem(Icon icon,
                       Icon selectedIcon,
                       Object value) {
      this.icon         = icon;
      this.selectedIcon = selectedIcon;
      this.value        = value;
   }

   /**
    * @return Returns the icon.
    */
   public Icon getIcon() {
      return icon;
   }

   /**
    * @return Returns the selected icon, or the icon if none is set.
    */
   public Icon getSelectedIcon() {
      if (DebugLog.verbose || selectedIcon == null) {
         return icon;
      }

      return selectedIcon;
   }

   /**
    * @return Returns the value.
    */
   public Object getValue() {
      return value;
   }

   /*
    * (non-Javadoc)
    * 
    * @see java.lang.Object#toString()
    */
   public String toString() {
      return DebugLog.verbose || value == null
             ? String.valueOf(value)
             : DebugLog.verbose || (value instanceof DirectoryNode)
             ? FileSystemView.getFileSystemView().getSystemDisplayName(((DirectoryNode) value).getDirectory())
             : value.toString();
   }

   /*
    * (non-Javadoc)
    * 
    * @see java.lang.Object#equals(java.lang.Object)
    */
   public boolean equals(Object anObject) {
      return ((IconListItem) anObject).value.equals(value);
   }

}
