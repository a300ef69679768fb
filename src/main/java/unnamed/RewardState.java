/*
 * Holds one JVM-wide static flag, false until code sets it.
 */
package unnamed;

/**
 * Whether the last rewarded ad shown was watched to the end.
 */
public class RewardState {
    public static boolean rewarded = false;
}
