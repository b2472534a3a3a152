package com.alrarix.tools.ide.project.ui.model;

import com.alrarix.tools.model.Namespace;
import com.alrarix.tools.model.Property;
import com.alrarix.tools.model.properties.ArrayListProperty;
import com.alrarix.tools.model.properties.BasicProperty;
import com.alrarix.tools.model.properties.HashSetProperty;

import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.ui.IWorkingSet;

/**
 * Typed property keys shared by the new-project wizard, its panels and generators. Each value type
 * is fixed by its key.
 */
public interface NewProject {
	/**
	 * Scopes every key below. WorkingSetPanel falls back to resource working sets when
	 * SUPPORTED_WORKING_SET_TYPES is unset or empty. It always writes WORKING_SETS, which may then
	 * be an empty list.
	 */
	Namespace NS = new Namespace(NewProject.class);
	/** property specifying the type of project to be generated (IProjectType) */
	Property<Object, IProjectType> PROJECT_TYPE = new BasicProperty<Object,IProjectType>(NS, "projectType");
	/** property specifying the template to use when generating a new project (IProjectTemplate) */
	Property<Object, IProjectTemplate> PROJECT_TEMPLATE = new BasicProperty<Object,IProjectTemplate>(NS, "projectTemplate");
	/** property specifying the name of the project to be generated (String) */
	Property<Object, String> PROJECT_NAME = new BasicProperty<Object,String>(NS, "projectName");
	/** property specifying the location of the project to be generated (IPath) */
	Property<Object, IPath> PROJECT_LOCATION = new BasicProperty<Object,IPath>(NS, "projectLocation");
	/** property specifying the type of working set supported by the wizard (Set<String>)*/
	Property<Object, Set<String>> SUPPORTED_WORKING_SET_TYPES = new HashSetProperty<Object, String>(NS, "supportedWorkingSetTypes");
	/** property specifying the working sets to which generated project should be added (List<IWorkingSet>)*/
	Property<Object, List<IWorkingSet>> WORKING_SETS = new ArrayListProperty<Object,IWorkingSet>(NS, "workingSets");
	/** property specifying the workbench perspective to switch to for the newly generated project (String) */
	Property<Object, String> FINAL_PERSPECTIVE = new BasicProperty<Object,String>(NS, "finalPerspective");
	/** property specifying the jobs to be run after the project has been created (List<Job>) */
	Property<Object, List<Job>> POST_CREATION_JOBS = new ArrayListProperty<Object,Job>(NS, "postCreationJobs");
	/** the file to open once the project is created (IFile) */
	Property<Object, IFile> FILE_TO_OPEN = new BasicProperty<Object,IFile>(NS, "fileToOpen");
}
