/*
 * Pairs a label with an angle turned a quarter forward: the constructor adds 90 and takes the
 * remainder by 360, so 300 becomes 30.
 */
package drametia.selection;

public class LabelledAngle {

    public float angle;
    public String label;

    public LabelledAngle(float angle, String label) {
        this.angle = (angle + 90) % 360;
        this.label = label;
    }

    public float getAngle() {
        return angle;
    }

    public String getLabel() {
        return label;
    }
}
