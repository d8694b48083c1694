package unnamed;

public class AttributeBase {
}
