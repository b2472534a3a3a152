/*
 * Stand-in for the maker's shared library, which cannot be had: a small working replacement
 * written from the calls of com.alrarix.tools.ide.project.ui (see README.md, "stubs/").
 */
package com.alrarix.tools.utils.ui.jface;

import org.eclipse.swt.widgets.Control;

/**
 * Restyles an item control of a GridListViewer when its state changes.
 */
public interface IControlFeedback<C extends Control> {
    void applyStyle(C control, FeedbackState state);

    void dispose();

    /** Whether an item is selected and whether the mouse is over it. */
    final class FeedbackState {
        private final boolean selected;
        private final boolean mouseOver;

        public FeedbackState(boolean selected, boolean mouseOver) {
            this.selected = selected;
            this.mouseOver = mouseOver;
        }

        public boolean isSelected() {
            return selected;
        }

        public boolean isMouseOver() {
            return mouseOver;
        }
    }
}
