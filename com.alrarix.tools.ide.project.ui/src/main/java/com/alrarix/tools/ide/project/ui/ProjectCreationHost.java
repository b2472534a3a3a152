/*
 * Creates a new workspace project from the settings in an annotation model and asks the user
 * before reusing a directory that already exists. createProject checks the name and any existing
 * project, then resolves the storage directory, which may rewrite the stored location. It then
 * runs ProjectCreationRunnable in the runnable context as one workspace operation. On success it
 * reveals a file, adds the project to working sets, switches perspective and schedules follow-up
 * jobs. On failure it deletes the partly created project through ProjectRollbackRunnable, unless
 * the user agreed to reuse an existing directory; storageDir and cannotDeleteProject are set
 * during the checks and read later in the same call.
 */
package com.alrarix.tools.ide.project.ui;

import com.alrarix.tools.ide.project.ui.model.IProjectGenerator;
import com.alrarix.tools.ide.project.ui.model.IProjectTemplate;
import com.alrarix.tools.ide.project.ui.model.IProjectType;
import com.alrarix.tools.ide.project.ui.model.NewProject;
import com.alrarix.tools.model.AnnotationModel;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.IWorkspaceRunnable;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.operation.IRunnableContext;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkingSet;
import org.eclipse.ui.IWorkingSetManager;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.WorkspaceModifyOperation;
import org.eclipse.ui.wizards.newresource.BasicNewProjectResourceWizard;

public class ProjectCreationHost {
	
	
	
	/**
	 * Source of every creation setting, read by the checks and the generators;
	 * storageDirectoryExists also writes a rewritten location back into it.
	 */
	private final AnnotationModel creationParams;
	
	private final IRunnableContext runnableContext;
	
	/**
	 * Directory the project would occupy, set by storageDirectoryExists and shown in the overwrite
	 * question, so it must be resolved before that question is asked.
	 */
	private File storageDir;
	
	private final IWorkspace ws;
	
	/**
	 * True once the user approved reusing an existing directory; a failed creation then skips the
	 * rollback, because deleting a project with force also deletes its content on disk.
	 */
	private boolean cannotDeleteProject;
	
	
	public ProjectCreationHost(AnnotationModel creationParams, IRunnableContext runnableContext) {
		this.creationParams = creationParams;
		this.runnableContext = runnableContext;
		this.ws = ResourcesPlugin.getWorkspace();
	}
	
	
	/**
	 * Returns OK, CANCEL or an error status; the name is read only from the model, so a blank name
	 * that the name panel stored as null is reported here as not set.
	 */
	public IStatus createProject() {
		IStatus status = Status.OK_STATUS;
		String projectName = creationParams.get(NewProject.PROJECT_NAME);
		if (projectName == null) {
			status = NewProjectPlugin.status(IStatus.ERROR, "Project name is not set.", null);
		} else {
			final IProject project = getWorkspaceRoot().getProject(projectName);
			// Reset on each call so an answer given in an earlier call cannot suppress this call's
			// rollback.
			cannotDeleteProject = false;
			if (project.exists()) {
				status = NewProjectPlugin.status(IStatus.ERROR, "Project already exists", null);
			} else if (storageDirectoryExists() && !userApprovesOverwrite()) {
				// Reached only when the directory exists and the user declined; the existence
				// check runs first because of the short-circuit, so storageDir is always set
				// before the question is shown.
				status = Status.CANCEL_STATUS;
			} else {
				try {
					// The first argument forks the work off the calling thread, and the second
					// makes the run non-cancelable.
					runnableContext.run(true, false, new IRunnableWithProgress() {
						public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
							try {
								IWorkspace workspace= ResourcesPlugin.getWorkspace();
								// Running inside workspace.run with the root as scheduling rule
								// groups all resource changes into one operation, and AVOID_UPDATE
								// asks the workspace to hold back change notifications until the
								// runnable ends.
								workspace.run(new ProjectCreationRunnable(project), workspace.getRoot(), IWorkspace.AVOID_UPDATE, monitor);
							} catch (CoreException e) {
								// IRunnableWithProgress cannot throw CoreException, so it is
								// wrapped here and unwrapped below to keep its original status.
								throw new InvocationTargetException(e);
							}
						}
					});
				} catch (InvocationTargetException e) {
					if (e.getCause() instanceof CoreException) {
						status = ((CoreException)e.getCause()).getStatus();
					} else {
						status = NewProjectPlugin.status(IStatus.ERROR, e.getMessage(), e);
					}
				} catch (InterruptedException e) {
					status = Status.CANCEL_STATUS;
				}
				
				// The follow-up steps run only after run has returned and the whole creation
				// succeeded.
				if (status.isOK()) {
					selectAndRevealFile(project);
					applyWorkingSets(project);
					applyDefaultPerspective();
					List<Job> postCreationJobs = creationParams.get(NewProject.POST_CREATION_JOBS);
					if (postCreationJobs != null) {
						for (Job job : postCreationJobs)
							job.schedule();
					}
				} else if (!cannotDeleteProject) {
					// If the rollback fails too, the original status and the rollback error are
					// returned together in one multi-status.
					try {
						//Rollback all the changes so far
						runnableContext.run(true, false, new ProjectRollbackRunnable(project));
					} catch (Exception e) {
						IStatus rollbackStatus = NewProjectPlugin.status(IStatus.ERROR, e.getMessage(), e);
						status = NewProjectPlugin.multiStatus(IStatus.ERROR, "Error creating project", status, rollbackStatus);
					}
				}
			}
		}
		return status;
	}
	
	
	/**
	 * Shows the overwrite question and returns the answer through cannotDeleteProject, which
	 * askToOverwrite sets.
	 */
	private boolean userApprovesOverwrite() {
		Display disp = PlatformUI.getWorkbench().getDisplay();
		try {
			Shell[] shells = disp.getShells();
			// The first workbench shell, if there is one, becomes the dialog's parent; otherwise
			// the dialog has no parent.
			askToOverwrite((shells.length > 0) ? shells[0] : null);
		} catch (Exception e) {
			disp.syncExec(new Runnable() { //Attempt to show dialog from non-ui thread
				public void run() {
					askToOverwrite(null);	
				}
			});
		}
		return cannotDeleteProject;
	}

	
	/**
	 * openQuestion returns true for Yes, so a Yes both approves the overwrite and marks the
	 * project as not to be deleted on failure.
	 */
	private void askToOverwrite(Shell shell) {
		cannotDeleteProject = MessageDialog.openQuestion(shell, "Override Project Configuration", NLS.bind(
				"The selected project directory {0} already exists. Existing source files will not be overwritten but the project configuration will be replaced. Continue?", storageDir.toString()));
	}
	
	
	
	
	/**
	 * The reveal is scheduled as a job instead of being done directly here.
	 */
	private void selectAndRevealFile(IProject project) {
		IFile fileToOpen = creationParams.get(NewProject.FILE_TO_OPEN);
		if (fileToOpen != null) {
			SelectAndRevealJob reveal = new SelectAndRevealJob(project, fileToOpen);
			reveal.schedule();
		}
	} 
	
	
	
	
	/**
	 * Referenced projects join the same working sets; if their references cannot be read, the
	 * error is logged and the project keeps its own working-set membership.
	 */
	private void applyWorkingSets(IProject project) {
		List<IWorkingSet> workingSets = creationParams.get(NewProject.WORKING_SETS);
		if (workingSets != null && !workingSets.isEmpty()) {
			IWorkingSetManager wsmgr = PlatformUI.getWorkbench().getWorkingSetManager();
			IWorkingSet[] wsets = workingSets.toArray(new IWorkingSet[workingSets.size()]);
			wsmgr.addToWorkingSets(project, wsets);
			try {
				//Add referenced projects
				IProject[] projects = project.getReferencedProjects();
				for (IProject refProject : projects)
					wsmgr.addToWorkingSets(refProject, wsets);
			} catch (CoreException e) {
				NewProjectPlugin.log(IStatus.ERROR, e.getMessage(), e);
			}
	
		}
	}
	
	
	/**
	 * The perspective id is passed through a configuration element because updatePerspective reads
	 * the finalPerspective attribute from one.
	 */
	private void applyDefaultPerspective() {
		String finalPerspective = creationParams.get(NewProject.FINAL_PERSPECTIVE);
		if (finalPerspective != null) {
			AttributeMapConfigurationElement configElement = new AttributeMapConfigurationElement();
			configElement.setAttribute("finalPerspective", finalPerspective); //$NON-NLS-1$
			BasicNewProjectResourceWizard.updatePerspective(configElement);
		}
	}
	
	
	
	/**
	 * Sets storageDir and reports whether it already exists, using one of three cases. Example:
	 * location /data with name demo gives /data/demo, which is stored back as the project
	 * location; location /data/demo is used as is; with no location, the workspace root plus the
	 * name is used. A location equal to the workspace root is not rewritten, so creation keeps the
	 * default location.
	 */
	private boolean storageDirectoryExists() {
		boolean result = false;
		IPath location = getLocation();
		IPath wrLocation = getWorkspaceRoot().getLocation();
		if (location != null) {
			if (location.lastSegment().equals(getProjectName())) {
				storageDir = location.toFile();
				result = storageDir.exists();
			} else {
				IPath repath = location.append(getProjectName());
				storageDir = repath.toFile();
				result = storageDir.exists();
				if (!location.equals(wrLocation)) {  //Reset the location to include the project name to avoid having another conflict check later on.
					creationParams.set(NewProject.PROJECT_LOCATION, repath);
				}
			}
		} else if (wrLocation != null) {
			location = wrLocation.append(getProjectName());
			storageDir = location.toFile();
			result = storageDir.exists();
		}
		return result;
	}
	
	
	
	private String getProjectName() {
		return creationParams.get(NewProject.PROJECT_NAME);
	}
	
	
	
	private IPath getLocation() {
		return creationParams.get(NewProject.PROJECT_LOCATION);
	}
	
	
	private IWorkspace getWorkspace() {
		return ws;
	}
	
	
	
	private IWorkspaceRoot getWorkspaceRoot() {
		return ws.getRoot();
	}
	
	
	/**
	 * Creates and fills the project in four weighted steps: create 1, type generator 10, template
	 * generator 4, refresh 1.
	 */
	private class ProjectCreationRunnable implements IWorkspaceRunnable {
		
		private static final int POINTS_CREATE = 1;
		private static final int POINTS_PROJECT_TYPE = 10;
		private static final int POINTS_PROJECT_TEMPLATE = 4;
		private static final int POINTS_PROJECT_REFRESH = 1;
		private final IProject project;
		
		
	
		public ProjectCreationRunnable(IProject project) {
			this.project = project;
		}
		
		
		//Sequence of events to create project:
		// 1) Create the actual project
		// 2) Let the project generator create the initial project contents
		// 3) Let the template generator add to the contents of the project
		// 4) Refresh the contents of the project

		public void run(IProgressMonitor monitor) throws CoreException {
			// The total is 12 points, or 16 when the template has a generator; each step gets its
			// share through a SubProgressMonitor.
			int totalPoints = POINTS_CREATE + POINTS_PROJECT_TYPE + POINTS_PROJECT_REFRESH;
			
			IProjectTemplate projectTemplate = creationParams.get(NewProject.PROJECT_TEMPLATE);
			IProjectGenerator templateGenerator = null;
			if (projectTemplate != null) {
				templateGenerator = projectTemplate.getGenerator();
				if (templateGenerator != null) {
					totalPoints += POINTS_PROJECT_TEMPLATE;
				}
			}
			
			monitor.beginTask("Creating project", totalPoints);
			monitor.subTask("Initializing");
			
			IProjectDescription description = getWorkspace().newProjectDescription(getProjectName());
			IPath location = getLocation();
			// A location equal to the workspace root location is left unset, so the project takes
			// the default location under the root.
			if (location != null && !location.equals(getWorkspaceRoot().getLocation())) {
				description.setLocation(location);
			}
			project.create(description, new SubProgressMonitor(monitor, POINTS_CREATE));
			
			// The project type is dereferenced without a null check, so the model must hold one.
			IProjectType projectType = creationParams.get(NewProject.PROJECT_TYPE);
			monitor.subTask("Creating " + projectType.getName() + " " + projectType.getCategory().getName() + " project");
			projectType.getGenerator().createProjectContents(project, 
					creationParams, new SubProgressMonitor(monitor, POINTS_PROJECT_TYPE));

			if (templateGenerator != null) {
				monitor.subTask("Applying " + projectTemplate.getName() + " template");
				templateGenerator.createProjectContents(project, 
						creationParams, new SubProgressMonitor(monitor, POINTS_PROJECT_TEMPLATE));
			}

			// Refreshes to infinite depth so every file under the project is in sync before the
			// caller reveals a file.
			project.refreshLocal(IResource.DEPTH_INFINITE, new SubProgressMonitor(monitor, POINTS_PROJECT_REFRESH));
		}
	}
	
	
	/**
	 * Force-deletes the partly created project; as a WorkspaceModifyOperation, the deletion runs
	 * as a single workspace change.
	 */
	private class ProjectRollbackRunnable extends WorkspaceModifyOperation {
		private final IProject project;
		public ProjectRollbackRunnable(IProject project) {
			this.project = project;
		}

		
		@Override
		public void execute(IProgressMonitor monitor) throws CoreException {
			project.delete(true, monitor);
		}
		
	}

}
