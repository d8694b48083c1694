package JP.co.obnevio.caddies.jomt.jcontrol;

/**
 * Draws the selected mind map edges in the bezier style.
 */
public class SetMMEdgeBezierStyleCommand extends SetMMEdgeLinearStyleCommand {

    public SetMMEdgeBezierStyleCommand() {
        shape = "bezier";
    }
}
