package JP.co.obnevio.caddies.jomt.jcontrol;

/**
 * Shows or hides the names of the selected node instances.
 */
public class SetNodeInstanceNameVisibilityCommand extends SetComponentInstanceNameVisibilityCommand {
}
