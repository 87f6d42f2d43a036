package com.tencent.tbs.license.chart;

import java.util.ArrayList;

/** One cubic segment a + b*u + c*u^2 + d*u^3 of a spline, u from 0 to 1. */
public class SplineSegment {
    private final float constant;
    private final float linear;
    private final float quadratic;
    private final float cubic;

    public SplineSegment(float constant, float linear, float quadratic, float cubic) {
        this.constant = constant;
        this.linear = linear;
        this.quadratic = quadratic;
        this.cubic = cubic;
    }

    public float valueAt(float u) {
        // Horner form. Example: 1 + 2u + u^3 at u = 0.5 gives 1 + 1 + 0.125 = 2.125.
        return constant + u * (linear + u * (quadratic + u * cubic));
    }

    /** Splits ascending indexes into runs of consecutive ones: 0,1,2,5,6 gives [0,1,2] and [5,6]. */
    public static ArrayList<ArrayList<Integer>> consecutiveRuns(ArrayList<Integer> indexes) {
        ArrayList<ArrayList<Integer>> runs = new ArrayList<ArrayList<Integer>>();
        ArrayList<Integer> run = null;
        for (Integer index : indexes) {
            // The + 1 makes the right side an int, so index is unboxed and compared by value. An
            // empty list gives no runs.
            if (run == null || index != run.get(run.size() - 1) + 1) {
                run = new ArrayList<Integer>();
                runs.add(run);
            }
            run.add(index);
        }
        return runs;
    }
}
