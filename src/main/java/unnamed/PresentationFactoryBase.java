package unnamed;

public class PresentationFactoryBase {
}
