package unnamed;

// Keeps track of names and values
// 名前と値のペアを保持します。
public class NamePair  {

  /**
   * Name and value are public and can be changed after construction.
   */
  public String name, value;

  private final PropertyTablePanel owner;

  public NamePair(PropertyTablePanel owner, String nme, String val) {
      this.owner = owner;
      name = nme;
      value = val;
  }

}
