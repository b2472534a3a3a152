/*
 * Builds a wizard page where the user picks a project type from three panes: a category list on
 * the left, a project-type viewer at top right and a description panel below it, split by two
 * draggable sashes. Choosing a category refills the type viewer, and selecting or hovering a type
 * updates the description. The page acts as a selection provider by passing every call to the type
 * viewer. That viewer is created in createPageContents, so the selection methods, setHoverListener
 * and applyTo work only after it has run.
 */
package com.alrarix.tools.ide.project.ui.pages;

import com.alrarix.tools.ide.project.ui.controls.ProjectCategoryViewer;
import com.alrarix.tools.ide.project.ui.controls.ProjectTypeDescriptionPanel;
import com.alrarix.tools.ide.project.ui.controls.ProjectTypeViewer;
import com.alrarix.tools.ide.project.ui.model.IProjectCategory;
import com.alrarix.tools.ide.project.ui.model.IProjectType;
import com.alrarix.tools.ide.project.ui.model.NewProject;
import com.alrarix.tools.ide.project.ui.model.impl.ProjectType;
import com.alrarix.tools.model.AnnotationModel;

import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Sash;

/**
 * This wizard page allows the user to select a project type.
 */
public class ProjectTypeSelectionPage extends AbstractNewProjectWizardPage 
                                          implements ISelectionProvider {
	/**
	 * Categories supplied at construction; they become the category viewer's input once the
	 * contents are built.
	 */
	private List<IProjectCategory> 	categories;
	private ProjectTypeViewer			projectTypePanel;
	/**
	 * Read only when the type viewer is created, so setting it after createPageContents has no
	 * effect on the viewer.
	 */
	private ImageDescriptor         defaultIcon;
	
	public ProjectTypeSelectionPage(String title, ImageDescriptor image, List<IProjectCategory> categories) {
		super("Project Type", title, image);
		this.categories = categories;
		// The page counts as complete from the start rather than waiting for the user to choose.
		setPageComplete(true);
		setDescription("Select a project type.");
	}
	
	
	// The title for this page is set manually, so it is not derived from the model.
	@Override
	protected void initTitle(AnnotationModel model) {
	}

	public void setDefaultIcon(ImageDescriptor defaultIcon) {
		this.defaultIcon = defaultIcon;
	}
	
	public ImageDescriptor getDefaultIcon() {
		return defaultIcon;
	}
	
	public void createPageContents(Composite parent) {
		final Composite frame = new Composite(parent, SWT.NONE);
		frame.setLayout(new FormLayout());
		setControl(frame);
		
		// The vertical sash starts at 30% of the width and keeps at least 150 pixels on each side;
		// the horizontal sash starts at 60% of the height and is anchored to the vertical sash, so
		// it spans only the right-hand side.
		final Sash categorySplitter = createVerticalSplitter(frame, 30, 150);
		Sash projectTypeSplitter = createHorizontalSplitter(frame, 60, 100, categorySplitter);
		
		ProjectCategoryViewer categoryPanel = new ProjectCategoryViewer(frame, SWT.SINGLE);
		FormData categoryPosition = new FormData();
		categoryPosition.left = new FormAttachment(0, 0);
		categoryPosition.right = new FormAttachment(categorySplitter, 0);
		categoryPosition.top = new FormAttachment(0, 0);
		categoryPosition.bottom = new FormAttachment(100, 0);
		categoryPanel.getControl().setLayoutData(categoryPosition);
		
		projectTypePanel = new ProjectTypeViewer(frame, SWT.NONE, defaultIcon);
		FormData projectTypePosition = new FormData();
		projectTypePosition.left = new FormAttachment(categorySplitter, 0);
		projectTypePosition.right = new FormAttachment(100, 0);
		projectTypePosition.top = new FormAttachment(0, 0);
		projectTypePosition.bottom = new FormAttachment(projectTypeSplitter, 0);
		projectTypePanel.getControl().setLayoutData(projectTypePosition);
		
		final ProjectTypeDescriptionPanel descriptionPanel = new ProjectTypeDescriptionPanel(frame, SWT.NONE);
		FormData descriptionPosition = new FormData();
		descriptionPosition.left = new FormAttachment(categorySplitter, 0);
		descriptionPosition.right = new FormAttachment(100, 0);
		descriptionPosition.top = new FormAttachment(projectTypeSplitter, 0);
		descriptionPosition.bottom = new FormAttachment(100, 0);
		descriptionPanel.setLayoutData(descriptionPosition);
		
		projectTypePanel.addSelectionChangedListener(new ISelectionChangedListener()
		{
			public void selectionChanged(SelectionChangedEvent event) {
				IStructuredSelection selection = (IStructuredSelection)event.getSelection();
				IProjectType projectType = (IProjectType)selection.getFirstElement();
				descriptionPanel.setProjectType(projectType);				
			}			
		});
		
		// When the pointer leaves all elements the hover reports null, and the description falls
		// back to the current selection, so it never stays on a type that was only hovered.
		projectTypePanel.setHoverListener(new ProjectTypeViewer.IHoverListener() {
			public void onHover(IProjectType element) {
				if (element != null) {
					descriptionPanel.setProjectType(element);
				}
				else {
					IStructuredSelection selection = (IStructuredSelection)projectTypePanel.getSelection();
					IProjectType projectType = (IProjectType)selection.getFirstElement();
					descriptionPanel.setProjectType(projectType);				
				}
			}
		});
		
		// The listener is registered before the input and first selection are set below, so that
		// initial selection can fill the type viewer.
		categoryPanel.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				IStructuredSelection selection = (IStructuredSelection)event.getSelection();
				IProjectCategory category = (IProjectCategory)selection.getFirstElement();
				if(category != null) {
					projectTypePanel.clear();
					// The array is typed as ProjectType, so each element of the category's list
					// must be a ProjectType instance, or toArray throws ArrayStoreException.
					projectTypePanel.add( category.getProjectTypes().toArray(new ProjectType[0]));
				}
			}			
		});
		
		categoryPanel.setInput(categories);
		// Preselects the first category so the type viewer is not empty when the page first
		// appears.
		categoryPanel.setSelection(new StructuredSelection(categoryPanel.getElementAt(0)));
		
		
		Dialog.applyDialogFont(frame);
	}
	
	public void setHoverListener(ProjectTypeViewer.IHoverListener listener) {
		projectTypePanel.setHoverListener(listener);
	}
	
	public IWizardPage getNextPage() {
		return super.getNextPage();
	}
	
	/**
	 * Always true, so Next is enabled whatever is selected.
	 */
	public boolean canFlipToNextPage() {
		return true;
	}

	private static Sash createVerticalSplitter(final Composite parent, int defaultWidth, final int minWidth)
	{
		final Sash sash = new Sash(parent, SWT.VERTICAL);
		final FormData layoutData = new FormData();
		layoutData.left = new FormAttachment(defaultWidth, 0);
		layoutData.top = new FormAttachment(0, 0);
		layoutData.bottom = new FormAttachment(100, 0);
		sash.setLayoutData(layoutData);
		// Clamps the drag position into [minWidth, clientWidth - sashWidth - minWidth]; with width
		// 600, sash 5 and minimum 150, a drag to 500 becomes 445 and a drag to 100 becomes 150.
		// After the first drag the sash is attached by pixel offset instead of percentage, so it
		// no longer scales when the page is resized.
		sash.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event e) {
				Rectangle sashRect = sash.getBounds();
				Rectangle frameRect = parent.getClientArea();
				int right = frameRect.width - sashRect.width - minWidth;
				e.x = Math.max(Math.min(e.x, right), minWidth);
				// Relayout happens only when the clamped position actually moves the sash.
				if (e.x != sashRect.x) {
					layoutData.left = new FormAttachment(0, e.x);
					parent.layout();
				}
			}
		});
		return sash;
	}

	private static Sash createHorizontalSplitter(final Composite parent, int defaultHeight, final int minHeight, Control leftAnchor)
	{
		final Sash sash = new Sash(parent, SWT.HORIZONTAL);
		final FormData layoutData = new FormData();
		layoutData.top = new FormAttachment(defaultHeight, 0);
		layoutData.left = new FormAttachment(leftAnchor, 0);
		layoutData.right = new FormAttachment(100, 0);
		sash.setLayoutData(layoutData);
		// Same clamping as the vertical splitter, applied to the y coordinate with minHeight at
		// both top and bottom.
		sash.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event e) {
				Rectangle sashRect = sash.getBounds();
				Rectangle frameRect = parent.getClientArea();
				int bottom = frameRect.height - sashRect.height - minHeight;
				e.y = Math.max(Math.min(e.y, bottom), minHeight);
				if (e.y != sashRect.y)
				{
					layoutData.top = new FormAttachment(0, e.y);					
					parent.layout();
				}
			}
		});
		return sash;
	}
	
	/**
	 * Nothing is read from the model; the page's state lives only in its viewers.
	 */
	public void initFrom(AnnotationModel model) {
	}
	
	/**
	 * Stores the first selected type and its final perspective, then lets that type's generator
	 * assign its defaults into the same model.
	 */
	public void applyTo(AnnotationModel model) {
		IStructuredSelection selection = (IStructuredSelection)projectTypePanel.getSelection();
		IProjectType projectType = (IProjectType)selection.getFirstElement();
		model.set(NewProject.PROJECT_TYPE, projectType);
		model.set(NewProject.FINAL_PERSPECTIVE, projectType.getFinalPerspective());
		projectType.getGenerator().assignDefaults(model);
	}

	/**
	 * These selection-provider methods pass straight through to the project-type viewer, so
	 * outside listeners see its selection events.
	 */
	public void addSelectionChangedListener(ISelectionChangedListener listener) {
		projectTypePanel.addSelectionChangedListener(listener);
	}

	public ISelection getSelection() {
		return projectTypePanel.getSelection();
	}

	public void removeSelectionChangedListener(
			ISelectionChangedListener listener) {
		projectTypePanel.removeSelectionChangedListener(listener);
	}

	public void setSelection(ISelection selection) {
		projectTypePanel.setSelection(selection);
	}
}
