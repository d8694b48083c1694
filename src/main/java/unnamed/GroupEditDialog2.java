package unnamed;

public class GroupEditDialog2 {
}
