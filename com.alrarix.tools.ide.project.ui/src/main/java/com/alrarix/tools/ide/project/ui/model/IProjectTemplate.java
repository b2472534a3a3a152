package com.alrarix.tools.ide.project.ui.model;

import java.net.URL;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.resource.ImageDescriptor;

/**
 * Project template provides basic information about project.
 * It provides static contents of a project, and other resources,
 * which have to be bundled with started project.  
 * 
 *  Templates and types can be used to substitute UI elements
 *  and/or reuse the implementation modules.
 */
public interface IProjectTemplate {
	/**
	 * Returns user-friendly name. This name can contain spaces, slashes, etc.
	 * 
	 * @return name
	 */
	String getName();

	/**
	 * Returns project template description.
	 * 
	 * @return description
	 */
	String getDescription();

	/**
	 * Returns an icon that corresponds the project template.
	 * 
	 * @return icon
	 */
	ImageDescriptor getIcon();

	/**
	 * Provides a generator that creates a project.
	 * 
	 * @return generator
	 */
	IProjectGenerator getGenerator();

	/**
	 *  Additional wizard panels/pages to be initialized
	 *  all new project wizards shares same panels 
	 * 
	 * @return set, cannot be null
	 */
	List<IProjectWizardPanel> getWizardPanels();

	/**
	 * Returns a URL to the resource with the given name. The name is relative to the
	 * template. Returns <code>null</code> if a resource with the given name cannot be
	 * found.
	 * 
	 * @param name a relative path
	 * @return a url to the named resource in the template
	 * @throws CoreException in case of an internal error. Reasons include:
	 *             <ul>
	 *             <li>An exception occurred while finding the resource.</li>
	 *             </ul>
	 */
	URL getResource(String name) throws CoreException;
	
	/*
	 * Return a collection of values indexed by attribute. If absent, return null.
	 */
	Iterable<String> getAttributeMany(String attribute);

	/**
	 * @return the maximum length of a project name
	 */
	int getProjectNameLenLimit();
}
