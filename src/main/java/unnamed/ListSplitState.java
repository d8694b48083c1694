package unnamed;

public class ListSplitState {
}
