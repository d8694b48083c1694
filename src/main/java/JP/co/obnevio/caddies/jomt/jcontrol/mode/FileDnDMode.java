/*
 * Opens a project from a file dropped onto a component. register attaches a DropTarget for copy
 * drops, and drop accepts the copy, reads the dropped file list and dispatches an open command for
 * its first file. The drag notification callbacks do nothing.
 */
package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.jomt.jcontrol.OpenPrjSeqCommand;

import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.io.File;
import java.io.IOException;
import java.util.List;

import unnamed.EditEvent;
import unnamed.RunEvent;

public class FileDnDMode extends JomtMode implements DropTargetListener {

  private DataFlavor listFlavor = DataFlavor.javaFileListFlavor;

  public void dragEnter(DropTargetDragEvent e) {
  }

  public void dragOver(DropTargetDragEvent e) {
  }

  public void dragExit(DropTargetEvent e) {
  }

  public void dropActionChanged(DropTargetDragEvent e) {
  }

  public void drop(DropTargetDropEvent e) {
    // Drags that start in this same JVM are rejected before any data is read.
    if (e.isLocalTransfer()) {
      e.rejectDrop();
      return;
    }

    e.acceptDrop(DnDConstants.ACTION_COPY);

    openDroppedFiles(e);

    // Success is reported even when nothing was opened, as when the data has no file list.
    e.dropComplete(true);
  }

  private void openDroppedFiles(DropTargetDropEvent e) {
    Transferable tr = e.getTransferable();
    if (supportsFileFlavor(tr.getTransferDataFlavors()) == false) {
      return;
    }

    if (hasFileFlavor(tr.getTransferDataFlavors())) {
      List list = null;
      try {
        // If reading throws, the trace is printed and list stays null, so nothing is dispatched.
        list = (List) tr.getTransferData(listFlavor);
      } catch (UnsupportedFlavorException e1) {
        e1.printStackTrace();
      } catch (IOException e1) {
        e1.printStackTrace();
      }
      // Only the first file is used; its absolute path is the command's parameter.
      if (list != null && list.size() > 0) {
        File file = (File) list.get(0);
        OpenPrjSeqCommand command = new OpenPrjSeqCommand();
        command.setParameter(file.getAbsolutePath());
        dispatch(new RunEvent(this, 0, "OpenPrjSeq", command, 0, EditEvent.THREAD_SAME));
      }
    }
  }

  public boolean supportsFileFlavor(DataFlavor[] flavors) {
    if (hasFileFlavor(flavors)) {
      return true;
    }
    return false;
  }

  private boolean hasFileFlavor(DataFlavor[] flavors) {
    for (int i = 0; i < flavors.length; i++) {
      if (listFlavor.equals(flavors[i])) {
        return true;
      }
    }
    return false;
  }

  public void register(Component component) {
    new DropTarget(component, DnDConstants.ACTION_COPY, this).setActive(true);
  }

}
