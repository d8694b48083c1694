package unnamed;

public class ComponentContent {
}
