/*
 * Gives panel handles their own type; it adds nothing to CommandSource.
 */
package unnamed;

public interface PanelHandle extends CommandSource 
{
}
