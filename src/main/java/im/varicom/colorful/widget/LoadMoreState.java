package im.varicom.colorful.widget;

/**
 * What a list's footer says: more can be loaded, a page is loading, or there is no more.
 */
public enum LoadMoreState {
    Idle, Loading, TheEnd
}
