package unnamed;

/**
 * Adds a per-character callback to the command and menu-item contracts.
 */
public interface MenuItemHandle extends ButtonHandle, MenuItemHolder{

  /**
   * 文字が入力されたときの処理。
   * @param c 入力された文字
   */
  public void setMnemonic(char c);

}
