/*
 * Reveals a newly created file, or failing that its project, in the workbench from a background
 * job. run takes the active page of the first workbench window and builds a Runnable that selects
 * and reveals the file and then opens it in the editor that EditorUtility picks for it. When there
 * is no file, no editor ID or no window, it builds a Runnable that reveals only the project
 * instead. The Runnable is posted with asyncExec to the window's display, so the UI work runs on
 * the SWT display thread rather than on the job's thread.
 */
package com.alrarix.tools.ide.project.ui;

import com.alrarix.tools.utils.ui.editors.EditorUtility;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.FileEditorInput;
import org.eclipse.ui.wizards.newresource.BasicNewResourceWizard;

public class SelectAndRevealJob extends Job {
    private IProject project;
    private IFile fileToOpen;

    public SelectAndRevealJob(IProject project, IFile fileToOpen) {
        super("Reveal "+fileToOpen.getName());
        this.project = project;
        this.fileToOpen = fileToOpen;
    }
    
    @Override
	protected IStatus run(IProgressMonitor monitor) {
		Runnable revealFile = null;
        // Only the first workbench window is consulted; if it has no active page, window stays
        // null and neither Runnable is built, so nothing is revealed.
        final IWorkbenchPage workbenchPage = PlatformUI.getWorkbench().getWorkbenchWindows()[0].getActivePage();
        final IWorkbenchWindow window = workbenchPage!=null ? workbenchPage.getWorkbenchWindow() : null;
        
        // reveal the source file and open it in its editor
        if(fileToOpen!=null && workbenchPage!=null) {
            final IEditorInput input = new FileEditorInput(fileToOpen);
            final String editorID = EditorUtility.getEditorID(input);
            if(editorID!=null && window!=null) {
        		revealFile = new Runnable() {
        			public void run() {
        				try {
							// Selecting first and opening the editor second leaves the file
							// highlighted in the navigator while its editor takes focus.
							BasicNewResourceWizard.selectAndReveal(fileToOpen, window);
                            workbenchPage.openEditor(input, editorID, true);
						} catch (PartInitException e) {
							NewProjectPlugin.error("Failed to open project template source file.", e);
						}
        			}
        		};
            }
        }
        
        // otherwise just reveal the project
		if(revealFile==null && window!=null) {
        	revealFile = new Runnable() {
				public void run() {
		            BasicNewResourceWizard.selectAndReveal(project, window);
				}
			};
        }
        
        // revealFile is only ever assigned when window is non-null, so the shell lookup here never
        // sees a null window.
        if(revealFile!=null) {
        	Shell shell = window.getShell();
        	shell.getDisplay().asyncExec(revealFile);
        }
    	// The job reports OK even when the editor fails to open, because that failure is only
    	// logged.
    	return Status.OK_STATUS;
    }
}
