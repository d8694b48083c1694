package unnamed;

public class EditPermissionDialog {
}
