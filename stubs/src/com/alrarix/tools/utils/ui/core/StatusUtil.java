/*
 * Stand-in for the maker's shared library, which cannot be had: a small working replacement
 * written from the calls of com.alrarix.tools.ide.project.ui (see README.md, "stubs/").
 */
package com.alrarix.tools.utils.ui.core;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.swt.widgets.Display;

public final class StatusUtil {
    private StatusUtil() {
    }

    /** Shows the status in an error dialog and returns when the user has closed it. */
    public static void blockingDialog(String title, IStatus status) {
        Display display = Display.getDefault();
        display.syncExec(() -> ErrorDialog.openError(display.getActiveShell(), title, null, status));
    }
}
