// Stand-in for the host (Epic Fight): time windows given as begin, end pairs.
package yesman.epicfight.api.utils;

public class TimePairList {
    private final float[] times;

    private TimePairList(float[] times) {
        this.times = times;
    }

    public static TimePairList create(float... times) {
        return new TimePairList(times.clone());
    }

    public boolean isTimeInPairs(float time) {
        for (int i = 0; i + 1 < times.length; i += 2) {
            if (time >= times[i] && time < times[i + 1]) {
                return true;
            }
        }
        return false;
    }
}
