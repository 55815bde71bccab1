/*
 * Called when a showcase view is detached, saying whether it was dismissed.
 */
package quametec;

public interface IDetachedListener {
    void onShowcaseDetached(MaterialShowcaseView showcaseView, boolean wasDismissed);
}
