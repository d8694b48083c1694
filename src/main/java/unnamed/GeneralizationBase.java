package unnamed;

public class GeneralizationBase {
}
