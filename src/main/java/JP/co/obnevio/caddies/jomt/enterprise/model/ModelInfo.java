package JP.co.obnevio.caddies.jomt.enterprise.model;

public class ModelInfo {
}
