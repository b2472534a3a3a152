/*
 * Stand-in for the maker's shared library, which cannot be had: a small working replacement
 * written from the calls of com.alrarix.tools.ide.project.ui (see README.md, "stubs/").
 */
package com.alrarix.tools.utils.ui.editors;

import org.eclipse.ui.IEditorDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.PlatformUI;

public final class EditorUtility {
    private EditorUtility() {
    }

    /** The id of the editor the workbench's editor registry names for the input, or null. */
    public static String getEditorID(IEditorInput input) {
        IEditorDescriptor editor = PlatformUI.getWorkbench().getEditorRegistry().getDefaultEditor(input.getName());
        return editor == null ? null : editor.getId();
    }
}
