package unnamed;

public class GroupEditDialog {
}
