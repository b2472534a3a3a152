/*
 * Describes one wizard page by its name and the ordered list of panels placed on it, both filled
 * in after construction.
 */
package com.alrarix.tools.ide.project.ui.model.impl;

import com.alrarix.tools.ide.project.ui.model.IProjectWizardPage;
import com.alrarix.tools.ide.project.ui.model.IProjectWizardPanel;

import java.util.ArrayList;
import java.util.List;

public class ProjectWizardPageDescriptor implements IProjectWizardPage {

	/**
	 * Null until setName is called.
	 */
	private String name;
	private List<IProjectWizardPanel> panels;

	@Override
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public List<IProjectWizardPanel> getPanels() {
		// Created lazily and returned live for callers to add panels.
		if(panels == null)
			panels = new ArrayList<>();
		return panels;
	}
}
