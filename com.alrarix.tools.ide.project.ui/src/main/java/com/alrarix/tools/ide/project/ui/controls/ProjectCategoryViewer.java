/*
 * Shows each category of the input list as one row labelled with its name; a border and a vertical
 * scroll bar are always added to the given style.
 */
package com.alrarix.tools.ide.project.ui.controls;

import com.alrarix.tools.ide.project.ui.model.IProjectCategory;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.ListViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

/**
 * Lists the names of the project categories; its input is a List of IProjectCategory.
 */
public class ProjectCategoryViewer extends ListViewer {

	public ProjectCategoryViewer(Composite parent, int style) {
		super(parent, style | SWT.BORDER | SWT.V_SCROLL);
		setContentProvider(ArrayContentProvider.getInstance());
		setLabelProvider(new LabelProvider() {
			@Override
			public String getText(Object element) {
				// Every input element must be an IProjectCategory, or this cast fails.
				return ((IProjectCategory) element).getName();
			}
		});
	}
}
