/*
 * Wizard panel that lets the user choose where the new project's contents are stored, wrapping the
 * IDE's ProjectContentsLocationArea in a Location group. createControl must run before applyTo,
 * which writes the chosen location into the annotation model as a Path under PROJECT_LOCATION.
 * After disposeControl drops the area, validate does nothing. Messages from the area and from
 * validate are passed on to the wizard's feedback.
 */
package com.alrarix.tools.ide.project.ui.controls;

import com.alrarix.tools.ide.project.ui.model.IProjectWizardPanel;
import com.alrarix.tools.ide.project.ui.model.NewProject;
import com.alrarix.tools.model.AnnotationModel;

import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.ui.internal.ide.dialogs.ProjectContentsLocationArea;
import org.eclipse.ui.internal.ide.dialogs.ProjectContentsLocationArea.IErrorMessageReporter;

public class ProjectContentsLocationPanel implements IProjectWizardPanel {
	private ProjectContentsLocationArea locationArea;
	private Group group;

	/**
	 * Nothing is read back from the model, so the area keeps whatever location it starts with.
	 */
	public void initFrom(AnnotationModel annotationModel) {}

	public void applyTo(AnnotationModel annotationModel) {
		annotationModel.set(NewProject.PROJECT_LOCATION, new Path(locationArea.getProjectLocation()));
	}

	public void createControl(Composite parent, final IWizardFeedback feedback) {
		group = new Group(parent, SWT.NONE);
		group.setText("Location");
		group.setLayout(new GridLayout());
		IErrorMessageReporter reporter = new IErrorMessageReporter() {
			public void reportError(String errorMessage, boolean infoOnly) {
			    // A null message means the location is acceptable, so any earlier message is
			    // cleared; otherwise infoOnly chooses INFORMATION over ERROR.
			    if(errorMessage==null) {
			    	feedback.clearMessage();
			    } else {
			    	feedback.setMessage(errorMessage, infoOnly?IMessageProvider.INFORMATION:IMessageProvider.ERROR);
			    }
			}
		};
		locationArea = new ProjectContentsLocationArea(reporter, group);
		// Stretches the group's first child, the first control the area created, across the
		// group's width.
		group.getChildren()[0].setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
	}

	public void disposeControl() {
		locationArea = null;
		group.dispose();
	}

	public Control getControl() {
		return group;
	}

	public void validate(IWizardFeedback feedback) {
		if (locationArea != null) {
			String problem = locationArea.checkValidLocation();
			if (problem != null)
				feedback.setMessage(problem, IMessageProvider.ERROR);
			else
				feedback.clearMessage();
		}
	}
}
