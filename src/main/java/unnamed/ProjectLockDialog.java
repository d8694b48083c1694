package unnamed;

public class ProjectLockDialog {
}
