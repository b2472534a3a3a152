package com.alrarix.tools.ide.project.ui.model;

import com.alrarix.tools.model.AnnotationModel;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

/*
 * Contains code to generate project based on the given model 
 */
public interface IProjectGenerator {
	
	/**
	 * Maximum project name length; ProjectTemplate reports this same value as its own limit.
	 */
	int getProjectNameLenLimit();
	
	void createProjectContents(IProject newProject, AnnotationModel model, IProgressMonitor monitor) throws CoreException;
	
	void assignDefaults(AnnotationModel model);
}
