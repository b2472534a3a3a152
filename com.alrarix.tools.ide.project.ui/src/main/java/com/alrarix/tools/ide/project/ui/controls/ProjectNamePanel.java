/*
 * Wizard panel that edits and checks the project name. createControl builds a label and a text
 * field, and every edit calls back into the parent page's validate. initFrom needs those controls
 * to exist; it compiles the name pattern from the template's length limit and fills the field.
 * validate checks for a blank name, an existing project, the pattern and the workspace name rules,
 * and stops at the first failure; applyTo writes the name back to the model.
 */
package com.alrarix.tools.ide.project.ui.controls;

import com.alrarix.tools.ide.project.ui.model.IProjectTemplate;
import com.alrarix.tools.ide.project.ui.model.IProjectWizardPanel;
import com.alrarix.tools.ide.project.ui.model.NewProject;
import com.alrarix.tools.ide.project.ui.pages.AbstractNewProjectWizardPage;
import com.alrarix.tools.model.AnnotationModel;
import com.alrarix.tools.utils.StringUtil;

import java.util.regex.Pattern;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class ProjectNamePanel implements IProjectWizardPanel {
	
	/**
	 * Upper name length taken from the template; used both in the pattern and in the error text.
	 */
	private int maxProjectNameLen;
	private Pattern projectNamePattern = null;
	
	private Text projectNameField;
	private Composite frame;
	private AbstractNewProjectWizardPage parentPage;

	
	public ProjectNamePanel(AbstractNewProjectWizardPage parentPage) {
		this.parentPage = parentPage;
	}
	
	
	/**
	 * Call only after createControl, since the field is used directly; the model must also hold a
	 * template.
	 */
	public void initFrom(AnnotationModel model) {
		setProjectNamePattern(model);
		
		String projectName = model.get(NewProject.PROJECT_NAME);
		if (projectName != null) {
			projectNameField.setText(projectName);
			projectNameField.setFocus();
			projectNameField.selectAll();
		}
	}
	
	
	
	private void setProjectNamePattern(AnnotationModel model) {
		IProjectTemplate projectTemplate = model.get(NewProject.PROJECT_TEMPLATE);
		
		maxProjectNameLen = projectTemplate.getProjectNameLenLimit();

		// Matches a letter followed by 2 to max-1 word characters, hyphens, underscores or dots,
		// so names are 3 to max characters long. Example: a limit of 20 gives {2,19}, so "ab"
		// fails and a 20-character name passes. The leading inline flags include case-insensitive
		// matching.
		projectNamePattern = Pattern.compile("(?idmsux)^[a-zA-Z]([\\w[-_.]]{2," + (maxProjectNameLen-1) + "})$");
	}
	
	
	
	public void applyTo(AnnotationModel model) {
		String projectName = projectNameField.getText();
		// A blank name is stored as null, so the creation step reports it as missing instead of
		// using whitespace.
		model.set(NewProject.PROJECT_NAME, (!StringUtil.isBlank(projectName)) ? projectName : null);
	}
	

	public void createControl(Composite parent,  
			      final IProjectWizardPanel.IWizardFeedback feedback) {
		frame = new Composite(parent, SWT.NONE);
		FormLayout layout = new FormLayout();
		layout.marginHeight = 5;
		layout.marginWidth = 5;
		frame.setLayout(layout);
		
		Label projectNameLabel = new Label(frame, SWT.NONE);
		projectNameLabel.setText("Project name:");
		FormData formData = new FormData();
		formData.top = new FormAttachment(0, 0);
		formData.left = new FormAttachment(0, 0);
		projectNameLabel.setLayoutData(formData);
		
		projectNameField = new Text(frame, SWT.BORDER);
		formData = new FormData();
		formData.top = new FormAttachment(projectNameLabel, 0, SWT.CENTER);
		formData.left = new FormAttachment(projectNameLabel, 5);
		formData.right = new FormAttachment(100, 0);
		projectNameField.setLayoutData(formData);
		// Each keystroke revalidates the whole parent page, not only this panel.
		projectNameField.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				parentPage.validate();
			}
		});
	}


	/**
	 * Nulls the field so a later validate reports a required name instead of touching a disposed
	 * widget.
	 */
	public void disposeControl() {
		frame.dispose();
		frame = null;
		projectNameField = null;
	}
	

	public Control getControl() {
		return frame;
	}


	/**
	 * Only the first failing check is shown, and the message is cleared only when all four checks
	 * pass.
	 */
	public void validate(IProjectWizardPanel.IWizardFeedback feedback) {
		if (projectNameField == null || StringUtil.isBlank(projectNameField.getText())) {
			feedback.setMessage("A project name is required", IMessageProvider.ERROR);
		} else {
			IWorkspace workspace= ResourcesPlugin.getWorkspace();
	
			String projName = projectNameField.getText();
			IProject handle= workspace.getRoot().getProject(projName);
			// Checked before the pattern, because the name of an existing project can still be
			// well formed.
			if (handle.exists()) {
				feedback.setMessage(NLS.bind("A project named \"{0}\" already exists.", projName), IMessageProvider.ERROR); //$NON-NLS-1$
			}
			else if (!projectNamePattern.matcher(projName).matches()) {
				feedback.setMessage(
					"Invalid project name. The name must be " + 
					"3 to " + maxProjectNameLen + " characters in length.\n Special characters and whites spaces are not permitted.",  //$NON-NLS-1$
					IMessageProvider.ERROR
				);
			}
			else {
				IStatus nameStatus= workspace.validateName(projName, IResource.PROJECT);
				if (nameStatus.isOK()) {
					feedback.clearMessage();
				} else {
					feedback.setMessage(nameStatus.getMessage(), IMessageProvider.ERROR);
				}
			}	
		}	
	}

}
