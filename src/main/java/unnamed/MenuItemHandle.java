package unnamed;

/**
 * A wrapped menu item: the button contract plus a mnemonic.
 */
public interface MenuItemHandle extends ButtonHandle, MenuItemHolder{

  /**
   * Sets the mnemonic of the menu item.
   * @param c the mnemonic character
   */
  public void setMnemonic(char c);

}
