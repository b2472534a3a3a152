/*
 * Builds a single-selection table over the constructor's template list, with a name-and-icon
 * column and a description column, and selects the first template at once. Each selection change
 * reruns validate, which keeps the page complete only while a template is selected. applyTo passes
 * the selected template to applyTemplate, which other code can also call to set a template without
 * this page.
 */
package com.alrarix.tools.ide.project.ui.pages;

import com.alrarix.tools.ide.project.ui.model.IProjectGenerator;
import com.alrarix.tools.ide.project.ui.model.IProjectTemplate;
import com.alrarix.tools.ide.project.ui.model.NewProject;
import com.alrarix.tools.model.AnnotationModel;

import java.util.List;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.resource.LocalResourceManager;
import org.eclipse.jface.resource.ResourceManager;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;

/**
 * Lists the project type's templates for the user to pick one. Leaving the page applies the pick.
 */
public class TemplateSelectionPage extends AbstractNewProjectWizardPage {
	/**
	 * Shown in the given order. It must hold at least one template, because createPageContents
	 * selects the first.
	 */
	private List<IProjectTemplate> templates;
	private ImageDescriptor defaultIcon;
	private TableViewer templateViewer;

	public TemplateSelectionPage(List<IProjectTemplate> templates) {
		super("Project Template", null, null);
		this.templates = templates;
		setDescription("Select a project template.");
	}

	/**
	 * Shown for templates without an icon. Takes effect only if called before the control is
	 * created.
	 */
	public void setDefaultIcon(ImageDescriptor defaultIcon) {
		this.defaultIcon = defaultIcon;
	}

	/**
	 * Stores the template in the model; its generator, where it has one, then assigns its defaults.
	 */
	public static void applyTemplate(AnnotationModel model, IProjectTemplate template) {
		// The template is stored before assignDefaults runs, so the generator can read it from the
		// model. A template without a generator changes nothing else in the model.
		model.set(NewProject.PROJECT_TEMPLATE, template);
		IProjectGenerator generator = template.getGenerator();
		if (generator != null) {
			generator.assignDefaults(model);
		}
	}

	@Override
	protected void createPageContents(Composite parent) {
		// SWT.SINGLE allows at most one selected template, which is why applyTo can take the first
		// element as the choice.
		templateViewer = new TableViewer(parent, SWT.SINGLE | SWT.BORDER | SWT.FULL_SELECTION | SWT.V_SCROLL);
		templateViewer.getTable().setHeaderVisible(true);
		// The icons are freed together with the table.
		final ResourceManager images = new LocalResourceManager(JFaceResources.getResources(), templateViewer.getTable());

		TableViewerColumn nameColumn = new TableViewerColumn(templateViewer, SWT.NONE);
		nameColumn.getColumn().setText("Template");
		nameColumn.getColumn().setWidth(200);
		nameColumn.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				return ((IProjectTemplate) element).getName();
			}

			@Override
			public Image getImage(Object element) {
				ImageDescriptor icon = ((IProjectTemplate) element).getIcon();
				// A template without an icon falls back to the default icon. With neither, the row
				// has no image.
				if (icon == null) {
					icon = defaultIcon;
				}
				return icon != null ? images.create(icon) : null;
			}
		});

		TableViewerColumn descriptionColumn = new TableViewerColumn(templateViewer, SWT.NONE);
		descriptionColumn.getColumn().setText("Description");
		descriptionColumn.getColumn().setWidth(380);
		descriptionColumn.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				String description = ((IProjectTemplate) element).getDescription();
				// A null description shows as an empty cell.
				return description != null ? description : "";
			}
		});

		templateViewer.setContentProvider(ArrayContentProvider.getInstance());
		templateViewer.setInput(templates);
		// This runs before the listener is added, so the initial selection does not call validate.
		// An empty template list fails here.
		templateViewer.setSelection(new StructuredSelection(templates.get(0)));
		templateViewer.addSelectionChangedListener(event -> validate());
		setControl(templateViewer.getControl());
	}

	/**
	 * The page is complete while a template is selected.
	 */
	@Override
	public void validate() {
		// Reads the viewer, so it works only after createPageContents has built it.
		setPageComplete(!templateViewer.getStructuredSelection().isEmpty());
	}

	@Override
	public void applyTo(AnnotationModel model) {
		// Null when nothing is selected, and then the model is left as it was.
		IProjectTemplate template = (IProjectTemplate) templateViewer.getStructuredSelection().getFirstElement();
		if (template != null) {
			applyTemplate(model, template);
		}
	}
}
