/*
 * Stand-in for the maker's shared library, which cannot be had: a small working replacement
 * written from the calls of com.alrarix.tools.ide.project.ui (see README.md, "stubs/").
 */
package com.alrarix.tools.utils.ui.jface;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Makes and refreshes the control that shows one model item of a GridListViewer.
 */
public interface IControlProvider<M, C extends Control> {
    C createControl(Composite parent, M model);

    void updateControl(C control, M model);
}
