// Stand-in for Tetra (its mutil GUI library): where a GUI element attaches to its parent.
package se.mickelus.mutil.gui;

/** Anchor point of a GUI element relative to its parent. */
public enum GuiAttachment {
    /**
     * Only two anchors; mutil's enum has more.
     */
    topLeft, topRight
}
