/*
 * A diagram node carrying two independent flags, checked and active, both false after
 * construction; toggleChecked flips checked through its own getter and setter.
 */
package unnamed;

public class ToggleableItem extends DiagramNode {

    private boolean checked;
    private boolean active;

    public ToggleableItem(Object name) {
        super(name);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void toggleChecked() {
        this.setChecked(!this.isChecked());
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

}
