package JP.co.obnevio.caddies.jomt.jcontrol;

/**
 * Shows or hides the type names of the selected node instances.
 */
public class SetNodeInstanceTypeVisibilityCommand extends SetComponentInstanceTypeVisibilityCommand {
}
