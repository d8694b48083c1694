package unnamed;

/**
 * Get and set an int path visibility. The allowed values are left to implementers.
 */
public interface PathVisibility{

  /**
   * Sets the path visibility.
   * @param visibility the path visibility
   */
  public void setPathVisibility(int visibility);

  /**
   * Returns the path visibility.
   * @return the path visibility
   */
  public int getPathVisibility();

}
