package state;

/**
 * Whether the main screen's receive overlay (the shop menu shortcut bar) is shown.
 */
public enum OverlayState {
    SHOW,
    HIDE
}
