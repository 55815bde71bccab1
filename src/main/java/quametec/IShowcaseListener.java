/*
 * Callbacks fired when a showcase view is displayed and when it is dismissed.
 */
package quametec;

public interface IShowcaseListener {
    void onShowcaseDisplayed(MaterialShowcaseView showcaseView);
    void onShowcaseDismissed(MaterialShowcaseView showcaseView);
}
