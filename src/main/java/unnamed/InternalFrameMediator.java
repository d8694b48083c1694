/*
 * Manages a Swing JInternalFrame held in the public frame field. Closing empties its content pane
 * and then disposes it, and maximizing is skipped while AppContext.modifiedFlag is set.
 * createFrame adds a new resizable, closable, maximizable and iconifiable internal frame that
 * fills the parent container and returns it wrapped as a DiagramInternalFrame.
 */
package unnamed;

import java.awt.Container;
import java.beans.PropertyVetoException;

import javax.swing.JInternalFrame;

public abstract class InternalFrameMediator extends WindowMediator implements InternalFrameHost {
   public JInternalFrame frame;

   public void closeFrame() {
      this.frame.getContentPane().removeAll();
      this.frame.dispose();
   }

   public void maximizeFrame() {
      if(AppContext.modifiedFlag)
         return;

      // A vetoed maximize is ignored, leaving the frame at its size.
      try {
         if(!this.frame.isMaximum()) {
            this.frame.setMaximum(true);
         }
      } catch (PropertyVetoException err) {
      }
   }

   public InternalFrameHandle createFrame(JComponentHandle parent) {
      // The parent must be a ContainerWrapper; any other handle throws ClassCastException here.
      Container container = (Container) ((ContainerWrapper) parent).getComponent();
      JInternalFrame sub = new JInternalFrame("", true, true, true, true);
      DiagramInternalFrame subWrapper = new DiagramInternalFrame(sub);
      sub.setSize(container.getSize());
      sub.setVisible(true);
      container.add(sub);
      // A vetoed selection is ignored and the new frame is still returned.
      try {
         sub.setSelected(true);
      } catch (PropertyVetoException err) {
      }
      return subWrapper;
   }

   public ContainerHandle getWindow() {
      return new ContainerWrapper(this.frame);
   }
}
