package JP.co.obnevio.caddies.jomt.enterprise.history;

public class ModelHistoryInfo {
}
