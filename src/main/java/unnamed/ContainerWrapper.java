/*
 * Adapts an AWT Container to ContainerHandle through ComponentView, which stores it as component;
 * each method casts it back to Container before calling it.
 */
package unnamed;

import java.awt.Container;

/**
 * Wraps a container.
 */
  public class ContainerWrapper extends ComponentView
  implements ContainerHandle {
    
    public ContainerWrapper(Container container) {
        super(container);
    }
    
    public void refreshPanel(){
      ((Container)component).validate();
    }
    
    public void setAllEnabled(boolean enabled){
      ((Container)component).setVisible(enabled);
    }
}
