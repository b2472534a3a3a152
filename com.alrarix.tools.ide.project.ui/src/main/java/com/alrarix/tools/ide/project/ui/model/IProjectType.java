/*
 * Describes a kind of project that can be created: display name, description, icon and priority,
 * its category and generator, its templates, wizard panels and pages, and a final perspective
 * name.
 */
package com.alrarix.tools.ide.project.ui.model;

import java.util.List;

import org.eclipse.jface.resource.ImageDescriptor;

public interface IProjectType {
	public IProjectCategory getCategory();
	public String getName();
	public String getDescription();
	public ImageDescriptor getIcon();
	public int getPriority();
	public IProjectGenerator getGenerator();

	public List<IProjectTemplate> getAllTemplates();
	public List<IProjectWizardPanel> getWizardPanels();
	public List<IProjectWizardPage> getWizardPages();
	
	public String getFinalPerspective();
}
