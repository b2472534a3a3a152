/*
 * Composite that shows a project type's name and category as a large bold title, then a separator,
 * then a wrapping description, all on the list background colour. The title font is built once in
 * the constructor and disposed together with the panel. setProjectType refills both labels each
 * time it is called and blanks them when given null.
 */
package com.alrarix.tools.ide.project.ui.controls;

import com.alrarix.tools.ide.project.ui.model.IProjectType;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class ProjectTypeDescriptionPanel extends Composite {

	private Label title;
	private Label description;

	public ProjectTypeDescriptionPanel(Composite parent, int style) {
		super(parent, style);
		
		setLayout(new GridLayout());
		
		setBackground(getDisplay().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
		title = new Label(this, SWT.NONE);
		// Labels are given the panel's background explicitly so they match the list colour instead
		// of the default widget colour.
		title.setBackground(getBackground());
		title.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        final Font titleFont = createTitleFont();
		title.setFont(titleFont);

		Label separator = new Label(this, SWT.SEPARATOR|SWT.HORIZONTAL);
		separator.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

        description = new Label(this, SWT.WRAP);
        description.setBackground(getBackground());
		description.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
	}
	
	private Font createTitleFont() {
        // use the dialog font data, but change the height and style
        FontData[] fontData = JFaceResources.getDialogFont().getFontData();
        for (FontData element : fontData) {
				// The height is scaled by 1.4 and truncated, so a 9-point dialog font becomes a
				// 12-point title (12.6 cut to 12).
				element.setHeight((int) (element.getHeight() * 1.4));
				element.setStyle(SWT.BOLD);
			}
        final Font titleFont = new Font(getDisplay(), fontData);
        // This font is a new OS resource owned by the panel, so it is freed when the panel is
        // disposed.
        addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				titleFont.dispose();
			}
		});
		return titleFont;
	}
	
	public void setProjectType(IProjectType projectType) {
		if(projectType!=null) {
			// The title is the type's name, a space, and its category's name, so getCategory must
			// not return null here.
			title.setText(projectType.getName()+" "+projectType.getCategory().getName());
			String desc = projectType.getDescription();
			if(desc!=null) {
				description.setText(desc);
				description.setEnabled(true);
			} else {
				description.setText("No description provided.");
				// The placeholder is shown disabled so it appears greyed out rather than as a real
				// description.
				description.setEnabled(false);
			}
		} else {
			title.setText("");
			description.setText("");
		}
	}
}
