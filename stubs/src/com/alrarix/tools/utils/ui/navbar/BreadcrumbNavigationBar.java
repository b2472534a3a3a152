/*
 * Stand-in for the maker's shared library, which cannot be had: a small working replacement
 * written from the calls of com.alrarix.tools.ide.project.ui (see README.md, "stubs/").
 */
package com.alrarix.tools.utils.ui.navbar;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

/**
 * A row of labels naming each group in order, the active one in bold. Groups changed after
 * createControl show at once.
 */
public class BreadcrumbNavigationBar {
    private final int style;
    private final List<BreadcrumbNavigationItem> groups = new ArrayList<>();
    private Composite bar;

    public BreadcrumbNavigationBar(int style) {
        this.style = style;
    }

    public void clearGroups() {
        groups.clear();
        refresh();
    }

    public void addGroup(BreadcrumbNavigationItem group) {
        groups.add(group);
        refresh();
    }

    public Control createControl(Composite parent) {
        bar = new Composite(parent, style);
        RowLayout layout = new RowLayout(SWT.HORIZONTAL);
        layout.center = true;
        bar.setLayout(layout);
        refresh();
        return bar;
    }

    private void refresh() {
        if (bar == null || bar.isDisposed()) {
            return;
        }
        for (Control child : bar.getChildren()) {
            child.dispose();
        }
        for (BreadcrumbNavigationItem group : groups) {
            Label crumb = new Label(bar, SWT.NONE);
            crumb.setText(bar.getChildren().length > 1 ? "\u203a " + group.getText() : group.getText());
            if (group.isActive()) {
                crumb.setFont(JFaceResources.getFontRegistry().getBold(JFaceResources.DIALOG_FONT));
            }
        }
        bar.layout();
    }
}
