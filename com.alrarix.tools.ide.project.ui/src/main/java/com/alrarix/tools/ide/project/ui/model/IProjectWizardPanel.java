/*
 * Contract for a wizard panel: it builds its widgets under a given parent, exposes and disposes
 * them, and reports validation messages through the nested feedback callback.
 */
package com.alrarix.tools.ide.project.ui.model;

import com.alrarix.tools.model.AnnotationModelView;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public interface IProjectWizardPanel extends AnnotationModelView {
	public void createControl(Composite parent, IWizardFeedback feedback);
	public void disposeControl();
	public Control getControl();
	public void validate(IWizardFeedback feedback);

	public interface IWizardFeedback {
		public void setMessage(String message, int messageType);
		public void clearMessage();
	}
}
