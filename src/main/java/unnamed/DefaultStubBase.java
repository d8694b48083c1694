package unnamed;

public class DefaultStubBase {
}
