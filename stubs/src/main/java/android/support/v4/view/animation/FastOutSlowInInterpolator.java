package android.support.v4.view.animation;

/**
 * Stand-in for the old support library's FastOutSlowInInterpolator, which SmartRefreshLayout's MaterialHeader
 * 2.1.0 still creates: the AndroidX interpolator under the old name.
 */
public class FastOutSlowInInterpolator extends androidx.interpolator.view.animation.FastOutSlowInInterpolator {
}
