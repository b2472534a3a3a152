/*
 * Named, prioritised group of project types; ProjectType.setCategory adds to the returned list, so
 * the list must accept additions.
 */
package com.alrarix.tools.ide.project.ui.model;

import java.util.List;

public interface IProjectCategory {
	public String getName();
	public int getPriority();
	public List<IProjectType> getProjectTypes();
}
