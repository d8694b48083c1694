package JP.co.obnevio.caddies.jomt.jcontrol;

/**
 * Draws the selected mind map edges in the sharp bezier style.
 */
public class SetMMEdgeSharpBezierStyleCommand extends SetMMEdgeLinearStyleCommand {

    public SetMMEdgeSharpBezierStyleCommand() {
        shape = "sharpBezier";
    }
}
