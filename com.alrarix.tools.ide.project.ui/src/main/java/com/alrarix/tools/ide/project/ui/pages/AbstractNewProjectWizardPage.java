/*
 * Wraps a subclass's page content below a breadcrumb bar that lists the wizard's pages and marks
 * this one active. createControl builds the outer frame, then the bar, then the subclass body. The
 * page list from setPages feeds the bar and must be set before createControl; later calls rebuild
 * the bar. Model initialisation sets the title from the chosen project type.
 */
package com.alrarix.tools.ide.project.ui.pages;

import com.alrarix.tools.ide.project.ui.model.IProjectType;
import com.alrarix.tools.ide.project.ui.model.NewProject;
import com.alrarix.tools.model.AnnotationModel;
import com.alrarix.tools.model.AnnotationModelView;
import com.alrarix.tools.utils.ui.navbar.BreadcrumbNavigationBar;
import com.alrarix.tools.utils.ui.navbar.BreadcrumbNavigationItem;

import java.util.List;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public abstract class AbstractNewProjectWizardPage extends WizardPage implements AnnotationModelView {
	private BreadcrumbNavigationBar navbar;
	private List<AbstractNewProjectWizardPage> pages;

	protected AbstractNewProjectWizardPage(String pageName, String title, ImageDescriptor titleImage) {
		super(pageName, title, titleImage);
		// Starts incomplete so the wizard cannot advance before validate runs.
		super.setPageComplete(false);
	}

	@Override
	public void initFrom(AnnotationModel model) {
		initTitle(model);
	}
	
	protected void initTitle(AnnotationModel model) {
		// The title is built from the type and category names. For example, type "Web" in category
		// "Tools" gives "Create new Web Tools Project". With no type in the model, the title stays
		// as the constructor set it.
		IProjectType projectType = model.get(NewProject.PROJECT_TYPE);
		if (projectType != null) {
			setTitle(new StringBuilder("Create new ")
				.append(projectType.getName())
				.append(" ")
				.append(projectType.getCategory().getName())
				.append(" Project")
				.toString());
		}
	}

	protected abstract void createPageContents(Composite parent);
	
	@Override
	public void createControl(Composite parent) {
		Composite frame = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		frame.setLayout(layout);
		
		navbar = new BreadcrumbNavigationBar(2049);
		updateNavbar();
		Control navbarControl = navbar.createControl(frame);
		navbarControl.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		
		createPageContents(frame);
		
		// Relies on createPageContents having registered its content control with setControl. That
		// control is stretched to fill the frame before setControl below replaces it with the
		// frame as the page's control.
		getControl().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		
		setControl(frame);
	}

	public void dispose() {
		if (getControl() != null) {
			getControl().dispose();
		}
		super.dispose();
	}

	public void setPages(List<AbstractNewProjectWizardPage> pages) {
		this.pages = pages;
		if (navbar != null) {
			updateNavbar();
		}
	}
	
	private void updateNavbar() {
		navbar.clearGroups();
		for (AbstractNewProjectWizardPage page : pages) {
			BreadcrumbNavigationItem navitem = new BreadcrumbNavigationItem();
			navitem.setText(page.getName());
			if (page == this) {
				navitem.setActive(true);
			}
			navbar.addGroup(navitem);
		}
	}
	
	public void validate() {
		setPageComplete(true);
	}
}
