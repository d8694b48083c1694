package unnamed;

import java.awt.Point;

/**
 * A passive data container indicating the position of an edge label.
 *
 */

public class LabelPlacement {

    /** Position of the label. */
    public Point position;

    /** Text of the label. */
    public String text;

    /** Rotation of the label. */
    public int rotation;

    /**
     * Constructs a LabelPlacement with the specified position and rotation.
     */
    public LabelPlacement(Point position, int rotation) {
        // Text is left null until setText is called.
        setPosition(position);
        setRotation(rotation);
    }

    /**
     * Sets the position.
     *
     * @param  position The position to set.
     */
    public void setPosition(Point position) {
        // The Point reference is stored as given, so later changes to that Point move the label.
        this.position = position;
    }

    /**
     * Gets the position
     *
     * @return  Position's value.
     */
    public Point getPosition() {
        return position;
    }

    /**
     * Sets the rotation <br>
     *
     * @param rotation Rotation
     */
    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    /**
     * Get Rotation <br>
     *
     * @return Rotation
     */
    public int getRotation() {
        return rotation;
    }

    /**
     * Sets the text; this also resets the rotation to 45.
     */
    public void setText(String text) {
        this.text = text;
        // Any rotation set earlier is overwritten. Call setRotation after setText to keep a
        // different angle.
        this.rotation = 45;
    }

    public String getText() {
        return text;
    }
}
