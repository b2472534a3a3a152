/*
 * Holds a project template's name, description, icon, generator and wizard panels, filled in
 * through setters and read back through the template interface. The panel list is created on first
 * request, and the name-length limit comes from the generator rather than being stored here, so a
 * generator must be set before that limit is asked for.
 */
package com.alrarix.tools.ide.project.ui.model.impl;

import com.alrarix.tools.ide.project.ui.model.IProjectGenerator;
import com.alrarix.tools.ide.project.ui.model.IProjectTemplate;
import com.alrarix.tools.ide.project.ui.model.IProjectWizardPanel;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.resource.ImageDescriptor;

public class ProjectTemplate implements IProjectTemplate {

	private String name;
	private String description;
	private ImageDescriptor icon;
	private IProjectGenerator generator;
	private List<IProjectWizardPanel> panels;
	
	@Override
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String getDescription() {
		return description;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}
	
	@Override
	public ImageDescriptor getIcon() {
		return icon;
	}
	
	public void setIcon(ImageDescriptor icon) {
		this.icon = icon;
	}

	@Override
	public IProjectGenerator getGenerator() {
		return generator;
	}
	
	public void setGenerator(IProjectGenerator generator) {
		this.generator = generator;
	}

	@Override
	public List<IProjectWizardPanel> getWizardPanels() {
		// Creates the list on the first call and returns the same instance afterwards, so callers
		// can add panels to it and never receive null.
		if(panels == null)
			panels = new ArrayList<>();
		return panels;
	}

	@Override
	public String toString() {
		return name;
	}

	@Override
	public URL getResource(String name) throws CoreException {
		return null;
	}

	@Override
	public Iterable<String> getAttributeMany(String attribute) {
		return null;
	}

	@Override
	public int getProjectNameLenLimit() {
		return generator.getProjectNameLenLimit();
	}
}
