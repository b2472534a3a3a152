/*
 * Holds a category's name, priority and project types; the name stays null and the priority 0
 * until their setters are called.
 */
package com.alrarix.tools.ide.project.ui.model.impl;

import com.alrarix.tools.ide.project.ui.model.IProjectCategory;
import com.alrarix.tools.ide.project.ui.model.IProjectType;

import java.util.ArrayList;
import java.util.List;

/**
 * Mutable bean filled in through setters. The type list is created on first use and returned live;
 * ProjectType.setCategory adds to it.
 */
public class ProjectCategory implements IProjectCategory {
	private String name;
	private int priority;
	private List<IProjectType> projectTypes;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}

	public int getPriority() {
		return priority;
	}
	public void setPriority(int priority) {
		this.priority = priority;
	}

	public List<IProjectType> getProjectTypes() {
		// A category never asked for its types holds no list. Once the list is created, every call
		// returns that same list, so additions made through it stay in the category.
		if (projectTypes==null)
			projectTypes = new ArrayList<IProjectType>();
		return projectTypes;
	}
}
