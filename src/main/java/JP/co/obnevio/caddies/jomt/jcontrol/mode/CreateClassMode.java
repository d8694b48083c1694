package JP.co.obnevio.caddies.jomt.jcontrol.mode;

/**
 * Mode that creates classes; the entity, control and boundary modes change its notation.
 */
public class CreateClassMode extends CreateClassifierMode {
}
