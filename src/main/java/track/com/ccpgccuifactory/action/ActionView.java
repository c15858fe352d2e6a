/*
 * Collects up to eight optional View slots through chainable setters and turns them into a list.
 * Each setter stores one view and returns this, so slots can be filled in one fluent chain.
 * create() then reads the slots in order, v1 through v8, and keeps only those that are set.
 */
package track.com.ccpgccuifactory.action;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ActionView {

    private View v1;
    private View v2;
    private View v3;
    private View v4;
    private View v5;
    private View v6;
    private View v7;
    private View v8;

    public View getV1() {
        return v1;
    }

    /**
     * Returns this so a call such as new ActionView().setV1(a).setV3(b) can be chained; setting a
     * slot again overwrites the previous view.
     */
    public ActionView setV1(View v1) {
        this.v1 = v1;
        return this;
    }

    public View getV2() {
        return v2;
    }

    public ActionView setV2(View v2) {
        this.v2 = v2;
     return this;
    }

    public View getV3() {
        return v3;
    }

    public ActionView setV3(View v3) {
        this.v3 = v3;
        return this;
    }

    public View getV4() {
        return v4;
    }

    public ActionView setV4(View v4) {
        this.v4 = v4;
        return this;
    }

    public View getV5() {
        return v5;
    }

    public ActionView setV5(View v5) {
        this.v5 = v5;
        return this;
    }

    public View getV6() {
        return v6;
    }

    public ActionView setV6(View v6) {
        this.v6 = v6;
        return this;
    }

    public View getV7() {
        return v7;
    }

    public ActionView setV7(View v7) {
        this.v7 = v7;
        return this;
    }

    public View getV8() {
        return v8;
    }

    public ActionView setV8(View v8) {
        this.v8 = v8;
        return this;
    }

    /**
     * Builds a new ArrayList on each call and skips null slots while keeping slot order. For
     * example, with only v2 and v5 set the result is [v2, v5]; with no slot set it is an empty
     * list, not null.
     */
    public List<View> create(){

        List<View> temp = new ArrayList<>();

        if (getV1() != null)
            temp.add(getV1());

        if (getV2() != null)
            temp.add(getV2());

        if (getV3() != null)
            temp.add(getV3());

        if (getV4() != null)
            temp.add(getV4());

        if (getV5() != null)
            temp.add(getV5());

        if (getV6() != null)
            temp.add(getV6());

        if (getV7() != null)
            temp.add(getV7());

        if (getV8() != null)
            temp.add(getV8());

        return temp;
    }
}
