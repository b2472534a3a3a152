package com.alrarix.tools.ide.project.ui;

import com.alrarix.tools.ide.project.ui.model.IProjectCategory;
import com.alrarix.tools.ide.project.ui.model.IProjectTemplate;
import com.alrarix.tools.ide.project.ui.model.IProjectType;
import com.alrarix.tools.ide.project.ui.model.IProjectWizardPage;
import com.alrarix.tools.ide.project.ui.pages.AbstractNewProjectWizardPage;
import com.alrarix.tools.ide.project.ui.pages.BasicSettingsPage;
import com.alrarix.tools.ide.project.ui.pages.DynamicPage;
import com.alrarix.tools.ide.project.ui.pages.ProjectTypeSelectionPage;
import com.alrarix.tools.ide.project.ui.pages.TemplateSelectionPage;
import com.alrarix.tools.model.AnnotationModel;
import com.alrarix.tools.model.storage.MapOfMapsModel;
import com.alrarix.tools.utils.ui.core.StatusUtil;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.IPageChangedListener;
import org.eclipse.jface.dialogs.IPageChangingListener;
import org.eclipse.jface.dialogs.PageChangedEvent;
import org.eclipse.jface.dialogs.PageChangingEvent;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.util.Policy;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.wizard.IWizardContainer;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

/**
 * Base class for new project wizards.  Handles fundamentals of prompting user for project settings and
 * generating a new project in the workspace from the project model.
  *
 */
public abstract class AbstractNewProjectWizard
    extends Wizard
    implements INewWizard, IPageChangingListener, IPageChangedListener {
    
    /** List of all pages currently being displayed for this wizard */
    private List<AbstractNewProjectWizardPage> pages;
    /** List of all project categories */
    private List<IProjectCategory> categories;
    /** Model of settings used by pages and templates to generate a new project */
    private AnnotationModel projectModel;
    /** Selected project type */
    private IProjectType projectType;
    /** Icon based on currently selected project type */
    private Image projectTypeIcon;
    /** Page that lists all available project types */
    private ProjectTypeSelectionPage projectTypeSelectionPage;

    /**
     * Categories are read once, at construction, so the first page and the default project type
     * can be built from them in addPages().
     */
    public AbstractNewProjectWizard(String wizardId, String windowTitle) {
        setWindowTitle(windowTitle);
        projectModel = new MapOfMapsModel();
        categories = NewProjectWizardExtensionLoader.getInstance().getCategories(wizardId);
        // The page count changes whenever the project type changes, so Next and Back are always
        // shown, even while only one page exists.
        setForcePreviousAndNextButtons(true);
        setNeedsProgressMonitor(true);
    }

    /**
     * The page list is created here, so addPages() and addPage() must not run before init().
     */
    public void init(IWorkbench workbench, IStructuredSelection selection) {
        pages = new ArrayList<AbstractNewProjectWizardPage>();
    }
    
    /* (non-Javadoc)
     * @see org.eclipse.jface.wizard.Wizard#addPages()
     */
    public void addPages() {
        ImageDescriptor iconImage = ImageDescriptor.createFromImage(super.getDefaultPageImage());
        projectTypeSelectionPage = new ProjectTypeSelectionPage(getWindowTitle(), iconImage, categories);
        projectTypeSelectionPage.setDefaultIcon(getDefaultIcon());
        addPage(projectTypeSelectionPage);        
        // Setting project type results in other pages being added, and updatePageHeaders() 
        // will be called through setProjectType()
        setProjectType(categories.get(0).getProjectTypes().get(0));
    }
    
    /* (non-Javadoc)
     * @see org.eclipse.jface.wizard.Wizard#addPage(org.eclipse.jface.wizard.IWizardPage)
     */
    public void addPage(IWizardPage wizardPage) {
        // Pages are kept only in this class's own list, not the superclass's, which is why the
        // page navigation methods are overridden below. Any page that is not an
        // AbstractNewProjectWizardPage fails on this cast.
        AbstractNewProjectWizardPage page = (AbstractNewProjectWizardPage) wizardPage;
        pages.add(page);
        page.setWizard(this);
    }

    /**
     * Disposes and removes all pages after <code>page</code>.  Necessary
     * because change in project type or template requires rebuilding of wizard pages.
     * @param page
     */
    private void truncateToPage(IWizardPage page) {
        // Example: for pages [A, B, C, D], truncating to B gives index 1, which becomes 2. C and D
        // are disposed and [A, B] is kept. An unknown page is rejected instead of clearing the
        // list.
        int pageIndex = pages.indexOf(page);
        if (pageIndex == -1) {
            throw new IllegalArgumentException("Page not found");
        }
        pageIndex++;
        if (pageIndex < pages.size()) {
            // Need to clean up the pages that will be removed
            for (AbstractNewProjectWizardPage eliminatedPage : pages.subList(pageIndex, pages.size())) {
                eliminatedPage.dispose();
            }
            // The kept range is copied because subList is only a view of the old list.
            pages = new ArrayList<AbstractNewProjectWizardPage>(pages.subList(0, pageIndex));
        }
    }
    
    @Override
    public void dispose() {
        for (AbstractNewProjectWizardPage page : pages) {
            // A failure disposing one page is logged so the remaining pages and the icon are still
            // disposed.
            try {
                page.dispose();
            }
            catch (Exception e) {
                Status status = new Status(IStatus.ERROR, Policy.JFACE, IStatus.ERROR, e.getMessage(), e);
                Policy.getLog().log(status);
            }
        }
        if (projectTypeIcon != null) {
            projectTypeIcon.dispose();
        }
        super.dispose();
    }
    
    /* (non-Javadoc)
     * @see org.eclipse.jface.wizard.Wizard#createPageControls(org.eclipse.swt.widgets.Composite)
     */
    public void createPageControls(final Composite pageContainer) {
        for (IWizardPage page : pages) {
            page.createControl(pageContainer);
        }
        // Now that all pages have been added, register for the selection changed event
        projectTypeSelectionPage.addSelectionChangedListener(new ISelectionChangedListener() {
            public void selectionChanged(SelectionChangedEvent e) {
                IStructuredSelection selection = (IStructuredSelection)e.getSelection();
                setProjectType((IProjectType)selection.getFirstElement());
            }
        });
    }

    /**
     * Used by this class and subclasses to change the selected project type.
     * @param newProjectType
     */
    protected void setProjectType(IProjectType newProjectType) {
        // This compares identity, so selecting the same type again keeps the current pages and
        // their entries.
        if (this.projectType != newProjectType) {
            this.projectType = newProjectType;
            updateProjectTypeIcon();

            // We're switching project types, so throw away the current template and settings pages
            truncateToPage(projectTypeSelectionPage);
            // Add pages for available project templates 
            List<IProjectTemplate> templates = projectType.getAllTemplates();
            // With two or more templates the user picks one on a page. With exactly one it is
            // applied without a page. With none, neither happens.
            if (templates.size() > 1) {
                TemplateSelectionPage templateSelectionPage = new TemplateSelectionPage(templates);
                templateSelectionPage.setDefaultIcon(getDefaultIcon());
                addPage(templateSelectionPage);
            }
            else if (templates.size() == 1) {
                // We'll just apply the one and only template automatically.
                TemplateSelectionPage.applyTemplate(projectModel, templates.get(0));
            }
    
            // Page order after the type selection page is: the template page (if any), the basic
            // settings page, then one dynamic page for each page the type declares.
            BasicSettingsPage basicSettings = new BasicSettingsPage(getWindowTitle(), null);
            addPage(basicSettings);
    
            List<IProjectWizardPage> projectTypePages = projectType.getWizardPages();
            if (!projectTypePages.isEmpty()) {
                for (IProjectWizardPage pageDescriptor : projectTypePages) {
                    addPage(new DynamicPage(pageDescriptor, getWindowTitle(), null));
                }
            }

            // Runs after all pages are added so every page gets the full new list.
            updatePageHeaders();
        }
    }
    
    /**
     * This is called whenever the project type changes.  It is responsible for creating the
     * project type icon that is used as the default page image.
     */
    private void updateProjectTypeIcon() {
        if (projectTypeIcon != null) {
            projectTypeIcon.dispose();
            projectTypeIcon = null;
        }
        ImageDescriptor iconDescriptor = projectType.getIcon();
        if (iconDescriptor != null) {
            Image icon = iconDescriptor.createImage();
            Rectangle iconBounds = icon.getBounds();
            // Example: a 32x32 icon becomes a 52x52 image with the icon drawn 10 pixels in from
            // each edge.
            int padding = 10;
            // Larger image with the icon drawn inside a padded border
            projectTypeIcon = new Image(icon.getDevice(), iconBounds.width + (2 * padding), iconBounds.height + (2 * padding));
            GC gc = new GC(projectTypeIcon);
            gc.drawImage(icon, padding, padding);
            gc.dispose();
            // The padded copy holds its own pixels, so the source image can be freed once it has
            // been drawn.
            icon.dispose();
        }
    }
    
    @Override
    public Image getDefaultPageImage() {
        return projectTypeIcon;
    }
    
    /**
     * Gives every page the current list of pages.  It is necessary to call this
     * any time the pages are modified so that the page headers stay in step.
     */
    private void updatePageHeaders() {
        for (AbstractNewProjectWizardPage page : pages) {
            page.setPages(pages);
        }
    }

    /**
     * @see org.eclipse.jface.wizard.IWizard#getPages()
     */
    public IWizardPage[] getPages() {
        return pages.toArray(new IWizardPage[0]);
    }

    /**
     * @see org.eclipse.jface.wizard.IWizard#getStartingPage()
     */
    public IWizardPage getStartingPage() {
        // Before init() there is no list, and this returns null.
        return pages == null ? null : pages.get(0);
    }

    /**
     * @see org.eclipse.jface.wizard.IWizard#getNextPage(org.eclipse.jface.wizard.IWizardPage)
     */
    public IWizardPage getNextPage(IWizardPage page) {
        IWizardPage nextPage;
        // An unknown page gives an indexOf of -1, so index is 0 and the check below returns null.
        // The last page gives index == size, which also returns null.
        int index = pages.indexOf(page) + 1;
        if ((index > 0) && (index < pages.size())) {
            nextPage = pages.get(index);
        }
        else {
            nextPage = null;
        }
        return nextPage;
    }

    /**
     * @see org.eclipse.jface.wizard.IWizard#getPreviousPage(org.eclipse.jface.wizard.IWizardPage)
     */
    public IWizardPage getPreviousPage(IWizardPage page) {
        IWizardPage previousPage;
        // The first page gives -1 and an unknown page gives -2. Both return null.
        int index = pages.indexOf(page) - 1;
        if (index >= 0) {
            previousPage = pages.get(index);
        }
        else {
            previousPage = null;
        }
        return previousPage;
    }

    /**
     * @see org.eclipse.jface.wizard.IWizard#getPageCount()
     */
    public int getPageCount() {
        return pages.size();
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.wizard.Wizard#canFinish()
     */
    public boolean canFinish() {
        // Every page must be complete, including pages the user has not visited.
        for (int i = 0; i < pages.size(); i++) {
            if (!pages.get(i).isPageComplete()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void setContainer(IWizardContainer wizardContainer) {
        super.setContainer(wizardContainer);
        // Listen for page changes so the current page can be validated and applied to the model
        if (wizardContainer instanceof WizardDialog) {
            WizardDialog wizardDialog = (WizardDialog) wizardContainer;
            wizardDialog.addPageChangingListener(this);
            wizardDialog.addPageChangedListener(this);
            wizardDialog.setHelpAvailable(false);
            wizardDialog.setPageSize(600, 371);
        }
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.dialogs.IPageChangingListener#handlePageChanging(org.eclipse.jface.dialogs.PageChangingEvent)
     */
    @Override
    public void handlePageChanging(PageChangingEvent event) {
        // The page being left is validated and its values are written to the shared model before
        // the next page reads them.
        Object currentPage = event.getCurrentPage();
        if (currentPage instanceof AbstractNewProjectWizardPage) {
            AbstractNewProjectWizardPage page = (AbstractNewProjectWizardPage) currentPage;
            page.validate();
            page.applyTo(projectModel);
        }
    }
    
    public void pageChanged(PageChangedEvent event) {
        Object selectedPage = event.getSelectedPage();
        if (selectedPage instanceof AbstractNewProjectWizardPage) {
            AbstractNewProjectWizardPage page = (AbstractNewProjectWizardPage) selectedPage;
            // Values are loaded from the model before validating, so validation sees what earlier
            // pages wrote.
            page.initFrom(projectModel);
            page.validate();
        }
    }

    /**
     * Applies the current page to the project model and generates the new project.
     */
    public boolean performFinish() {
        IWizardPage currentPage = getContainer().getCurrentPage();
        if (currentPage instanceof AbstractNewProjectWizardPage) {
            AbstractNewProjectWizardPage page = (AbstractNewProjectWizardPage) currentPage;
            // This is necessary because the user may modify a component and then press the finish 
            // button without changing pages, resulting in data from the field not being saved.
            page.validate();
            page.applyTo(projectModel);
            if (!page.isPageComplete()) {
                // Returning false keeps the wizard open on the incomplete page.
                return false;
            }
        }
        ProjectCreationHost host = new ProjectCreationHost(projectModel, getContainer());
        IStatus status = host.createProject();
        if (status.getSeverity() == IStatus.ERROR) {
            NewProjectPlugin.log(status);
            StatusUtil.blockingDialog(getWindowTitle(), status);
        }
        // OK, INFO and WARNING count as success. ERROR is reported to the user first. CANCEL ranks
        // above ERROR, so it also returns false, but without a dialog.
        return status.getSeverity() < IStatus.ERROR;
    }
    
    /**
     * Creates content in header of project type selection page
     * @param parent
     * @return Content object
     */
    protected Control createProjectTypeSelectionPageHeader(Composite parent) {
        // Returns no header content here. Subclasses may override this to supply some.
        return null;
    }

    /**
     * @return Default icon for template and settings pages
     */
    protected ImageDescriptor getDefaultIcon() {
        // No icon here. Subclasses may override this.
        return null;
    }

}
