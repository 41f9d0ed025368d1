/*
 * Shows the file system roots in a lazily filled Swing tree whose nodes wrap DirectoryNode values
 * in IconListItem entries. Folder contents are added only when DirectoryNode.loadChildren runs on
 * a node, as selectPath does along a path. getNodeFile is the common route from a tree node to its
 * folder. selectedPath is state that the selection listener fills. The tree is also a drag source
 * that offers a fixed string.
 */
package com.elrorio.httpapplet;

import com.elrorio.httpapplet.core.IconTypes;
import com.elrorio.httpapplet.core.Localizer2;

import java.awt.datatransfer.StringSelection;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.io.File;
import java.util.Enumeration;

import javax.swing.JTree;
import javax.swing.filechooser.FileSystemView;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class FileTree extends JTree
  implements DragGestureListener, DragSourceListener
{
  private DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode(new IconListItem(IconTypes.ROOT_ICON, null, ""));

  private DefaultMutableTreeNode driveNode;
  private DefaultTreeModel treeModel;
  private DragSource dragSource;
  private DragGestureListener dragGestureListener;
  private DragSourceListener dragSourceListener;
  private DropTarget dropTarget;
  private FileSystemView fileSystemView = FileSystemView.getFileSystemView();
  /**
   * Kept apart from the JTree's own selection; only setSelectedPath writes it, and the tree never
   * updates it itself.
   */
  private TreePath selectedPath;
  private Localizer2 services;
  private static final String[] strings;

  public FileTree(Localizer2 services)
  {
    boolean verbose = DebugLog.verbose;
    this.services = services;
    setDragEnabled(true);
    this.dragSource = DragSource.getDefaultDragSource();
    this.dragSource.createDefaultDragGestureRecognizer(this, DnDConstants.ACTION_COPY_OR_MOVE, this.dragGestureListener);

    this.treeModel = new DefaultTreeModel(this.rootNode);
    setModel(this.treeModel);
    File[] roots = this.fileSystemView.getRoots();
    int j = 0;
    while (j < roots.length) {
      // A root whose string form equals the second fixed string is left out; every other root gets
      // a node with its system icon and a DirectoryNode for that root.
      if (!roots[j].toString().equals(strings[1])) {
        this.driveNode = new DefaultMutableTreeNode(new IconListItem(this.fileSystemView.getSystemIcon(roots[j]), null, new DirectoryNode(roots[j])));
        this.rootNode.add(this.driveNode);
        // placeholder child so the node shows an expand handle
        this.driveNode.add(new DefaultMutableTreeNode(new Boolean(true)));
      }
      j++;
      if (verbose) {
        break;
      }
    }

    setCellRenderer(new FileTreeCellRenderer(services));
    getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
    setShowsRootHandles(true);
    setEditable(false);
  }

  public DefaultMutableTreeNode getNode(TreePath path)
  {
    return (DefaultMutableTreeNode)path.getLastPathComponent();
  }

  public DirectoryNode getNodeFile(DefaultMutableTreeNode node) {
    if (node == null) {
      return null;
    }
    Object value = node.getUserObject();
    // IconListItem is unwrapped first; the Boolean placeholder child is neither wrapped nor a
    // DirectoryNode, so it yields null, as a null node does.
    if (value instanceof IconListItem) {
      value = ((IconListItem)value).getValue();
    }
    if (!(value instanceof DirectoryNode)) {
      return null;
    }
    return (DirectoryNode)value;
  }

  public DefaultTreeModel getTreeModel() {
    return this.treeModel;
  }

  public void expandAll() {
    boolean verbose = DebugLog.verbose;
    int j = 0;
    // getRowCount is re-read on each pass, so rows made visible by expanding an earlier row are
    // expanded later in the same loop. Only children that are already loaded appear.
    while (j < getRowCount()) {
      expandRow(j);
      j++;
      if (verbose) {
        break;
      }
    }
  }

  /**
   * Walks down from node, or from rootNode when node is null, matching path[index + 1] against
   * each child's toString. When a match holds a DirectoryNode, it loads that child and recurses
   * one level deeper. path[0] stands for the start node and is never compared. For path {r, a, b}:
   * a is found under the root and loaded, then b is found under a, and index 2 stops the walk. A
   * missing name ends it quietly, and the tree selection is not changed.
   */
  public void selectPath(Object[] path, DefaultMutableTreeNode node, int index) {
    if (index < path.length) {
      if (node == null) {
        node = this.rootNode;
      }
      getNodeFile(node);
      node.toString();
      String wanted = path[index].toString();
      index++;
      if (index < path.length) {
        Enumeration children = node.children();
        while (children.hasMoreElements()) {
          DefaultMutableTreeNode child = (DefaultMutableTreeNode)children.nextElement();
          DirectoryNode folder = getNodeFile(child);
          String name = child.toString();
          wanted = path[index].toString();
          if (folder == null || !name.equals(wanted)) {
            continue;
          }
          // Children must be loaded before recursing, because the next name is searched among this
          // node's children.
          folder.loadChildren(child);

          selectPath(path, child, index);
          return;
        }
      }
    }
  }

  public void dragGestureRecognized(DragGestureEvent paramDragGestureEvent)
  {
    // Every drag offers the same fixed string with the copy cursor, and this tree's empty
    // DragSourceListener methods ignore its progress.
    paramDragGestureEvent.startDrag(DragSource.DefaultCopyDrop, new StringSelection(strings[0]), this);
  }

  public void dragDropEnd(DragSourceDropEvent paramDragSourceDropEvent)
  {
  }

  public void dropActionChanged(DragSourceDragEvent paramDragSourceDragEvent) {
  }

  public void dragExit(DragSourceEvent paramDragSourceEvent) {
  }

  public void dragOver(DragSourceDragEvent paramDragSourceDragEvent) {
  }

  public void dragEnter(DragSourceDragEvent paramDragSourceDragEvent) {
  }

  public TreePath getSelectedPath() {
    return this.selectedPath;
  }

  public void setSelectedPath(TreePath paramTreePath) {
    this.selectedPath = paramTreePath;
  }

  static
  {
    // Builds both fixed strings by XORing each character with a five-character key, cycled by
    // index modulo 5.
    String[] arrayOfString = new String[2];
    String str = "".intern();
    char[] arrayOfChar1 = str.toCharArray();
    int i = arrayOfChar1.length; int j = i; for (int k = 0; j > k; k++)
      arrayOfChar1[k] = (char)(arrayOfChar1[k] ^ "\u0079\u0025\u007b\u002d\u0018".charAt(k % 5));

    arrayOfString[0] = new String(arrayOfChar1).intern();
    str = "".intern();
    arrayOfChar1 = str.toCharArray();
    i = arrayOfChar1.length; j = i; for (int k = 0; j > k; k++) {
      arrayOfChar1[k] = (char)(arrayOfChar1[k] ^ "\u0079\u0025\u007b\u002d\u0018".charAt(k % 5));
    }
    arrayOfString[1] = new String(arrayOfChar1).intern();
    strings = arrayOfString;
  }
}
