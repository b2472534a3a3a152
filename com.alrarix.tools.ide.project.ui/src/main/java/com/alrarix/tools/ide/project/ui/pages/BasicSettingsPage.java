/*
 * Settings page showing fixed panels for project name, contents location and working set, followed
 * by panels from the chosen project type and template. initFrom rebuilds the latter from the model
 * on each call. applyTo and validate handle the fixed panels first, then pass the rest to
 * DynamicPage.
 */
package com.alrarix.tools.ide.project.ui.pages;

import com.alrarix.tools.ide.project.ui.controls.ProjectContentsLocationPanel;
import com.alrarix.tools.ide.project.ui.controls.ProjectNamePanel;
import com.alrarix.tools.ide.project.ui.controls.WorkingSetPanel;
import com.alrarix.tools.ide.project.ui.model.IProjectTemplate;
import com.alrarix.tools.ide.project.ui.model.IProjectType;
import com.alrarix.tools.ide.project.ui.model.IProjectWizardPanel;
import com.alrarix.tools.ide.project.ui.model.NewProject;
import com.alrarix.tools.model.AnnotationModel;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;

public class BasicSettingsPage extends DynamicPage {
	private IProjectType projectType;
	private ProjectNamePanel namePanel = new ProjectNamePanel(this);
	private ProjectContentsLocationPanel locationPanel = new ProjectContentsLocationPanel();
	private WorkingSetPanel workingSetPanel = new WorkingSetPanel();
	
	public BasicSettingsPage(String title, ImageDescriptor titleImage) {
		super("Basic Settings", title, titleImage);
	}
	
	@Override
	public void createPageContents(Composite parent) {
		// Builds the frame that getContent returns, which the fixed panels need as their parent.
		// Panels added later in initFrom land below them.
		super.createPageContents(parent);
		Composite frame = getContent();
		
		namePanel.createControl(frame, new FeedbackHandler(namePanel));
		namePanel.getControl().setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		locationPanel.createControl(frame, new FeedbackHandler(locationPanel));
		locationPanel.getControl().setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		workingSetPanel.createControl(frame, new FeedbackHandler(workingSetPanel));
		workingSetPanel.getControl().setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		Dialog.applyDialogFont(frame);
		frame.layout();
	}

	@Override
	public void initFrom(AnnotationModel model) {
		// Disposes the old controls and empties the list, so a new type or template replaces its
		// panels instead of stacking controls beside them.
		for (IProjectWizardPanel panel : getPanels()) {
			panel.disposeControl();
		}
		clearPanels();
		projectType = model.get(NewProject.PROJECT_TYPE);
		IProjectTemplate projectTemplate = model.get(NewProject.PROJECT_TEMPLATE);
		// The model must hold a project type. Template panels are added only when a template is
		// present and returns a list.
		for (IProjectWizardPanel panel : projectType.getWizardPanels()) {
			addPanel(panel);
			initPanel(panel);
		}
		if (projectTemplate != null && projectTemplate.getWizardPanels() != null) {
			for (IProjectWizardPanel panel : projectTemplate.getWizardPanels()) {
				addPanel(panel);
				initPanel(panel);
			}
		}
		
		namePanel.initFrom(model);
		locationPanel.initFrom(model);
		workingSetPanel.initFrom(model);
		super.initFrom(model);
	}

	@Override
	public void applyTo(AnnotationModel model) {
		namePanel.applyTo(model);
		locationPanel.applyTo(model);
		workingSetPanel.applyTo(model);
		
		super.applyTo(model);
	}

	@Override
	public void validate() {
		// Handlers key messages by panel in the shared map, so an error from a fixed panel also
		// leaves the page incomplete after super.validate.
		namePanel.validate(new FeedbackHandler(namePanel));
		locationPanel.validate(new FeedbackHandler(locationPanel));
		workingSetPanel.validate(new FeedbackHandler(workingSetPanel));
		
		super.validate();
	}
}
