package track.com.ccpgccuifactory;

/**
 * The two values of TextView.setLineSpacing: extra space in px and a multiplier.
 */
public class LineSpacing {

    private float add;
    private float mult;

    public LineSpacing(float add, float mult) {
        this.add = add;
        this.mult = mult;
    }

    public float getAdd() {
        return add;
    }

    public float getMult() {
        return mult;
    }
}
