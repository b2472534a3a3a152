/*
 * Reads every configuration element contributed to the new project wizard extension point and
 * builds project categories, project types, templates and template providers from them, caching
 * the sorted result under the wizard id passed to getCategories. Elements refer to one another by
 * id through two maps that live for one load, so a type may name a category, or a template a type,
 * whose own element comes later; getCategory and getProjectType create an empty shared instance on
 * first reference and later elements fill it in. Categories with no project types are dropped, and
 * the rest are sorted by descending priority, as are the types inside each. The single loader is
 * reached through getInstance, and getCategories reads the registry only on the first call for a
 * given wizard id.
 */
package com.alrarix.tools.ide.project.ui;

import com.alrarix.tools.ide.project.ui.model.IProjectCategory;
import com.alrarix.tools.ide.project.ui.model.IProjectGenerator;
import com.alrarix.tools.ide.project.ui.model.IProjectTemplateProvider;
import com.alrarix.tools.ide.project.ui.model.IProjectType;
import com.alrarix.tools.ide.project.ui.model.IProjectWizardPanel;
import com.alrarix.tools.ide.project.ui.model.impl.ProjectCategory;
import com.alrarix.tools.ide.project.ui.model.impl.ProjectTemplate;
import com.alrarix.tools.ide.project.ui.model.impl.ProjectType;
import com.alrarix.tools.ide.project.ui.model.impl.ProjectWizardPageDescriptor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * Loads the project creation wizard extension point.
 *
 */
public class NewProjectWizardExtensionLoader {
    
    /**
     * Id of the extension point whose configuration elements getCategories walks; all elements
     * under it are read, whatever wizard id is asked for.
     */
    public final static String NEW_PROJECT_EXTENSION_POINT = "com.alrarix.tools.ide.project.ui.newProjectWizards";
    
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static NewProjectWizardExtensionLoader instance;

    /**
     * Cache filled by getCategories; a later call with the same wizard id returns the same list
     * object without reading the registry again.
     */
    private Map<String, List<IProjectCategory>> categoriesByWizardId = new HashMap<String, List<IProjectCategory>>();

    public static NewProjectWizardExtensionLoader getInstance() {
        if (instance == null) {
            instance = new NewProjectWizardExtensionLoader();
        }
        return instance;
    }

    private NewProjectWizardExtensionLoader() {
    }

    /**
     * Loads and caches new project wizard extensions
     * @param wizardId
     * @return Project categories, types, generators, etc. for wizard identified by <code>wizardId</code>
     */
    public List<IProjectCategory> getCategories(String wizardId) {
        // A missing entry means this wizard id has not been loaded yet, so the whole extension
        // registry is read below.
        List<IProjectCategory> categories = categoriesByWizardId.get(wizardId);
        if (categories == null) {
            // Both maps are keyed by extension id, so every element naming the same id works on
            // one shared instance.
            Map<String, ProjectCategory> categoryMap = new HashMap<String, ProjectCategory>();
            Map<String, ProjectType> projectTypeMap = new HashMap<String, ProjectType>();

            for (IConfigurationElement element : Platform.getExtensionRegistry().getConfigurationElementsFor(NEW_PROJECT_EXTENSION_POINT)) {
                if ("projectCategory".equals(element.getName())) {
                    // A project type may already have created this category through its category
                    // attribute, so this fills in the name and priority on that same instance.
                    ProjectCategory category = getCategory(categoryMap, element.getAttribute("id"));
                    category.setName(element.getAttribute("name"));
                    // A missing or unparsable priority becomes 0.
                    category.setPriority(getExtensionPointInt(element, "priority"));
                }
                else if ("projectType".equals(element.getName())) {
                    ProjectType projectType = getProjectType(projectTypeMap, element.getAttribute("id"));
                    projectType.setName(element.getAttribute("name"));
                    projectType.setDescription(element.getAttribute("description"));
                    projectType.setIcon(getExtensionPointImage(element, "icon"));
                    projectType.setFinalPerspective(element.getAttribute("finalPerspective"));
                    projectType.setPriority(getExtensionPointInt(element, "priority"));
                    // Null when the class cannot be loaded or does not implement
                    // IProjectGenerator; getExtensionPointObject has already logged why.
                    projectType.setGenerator(getExtensionPointObject(element, "generator", IProjectGenerator.class));
                    // A type without a generator is given no category, so the category check below
                    // never counts it through this element.
                    if (projectType.getGenerator() != null) {
                        ProjectCategory category = getCategory(categoryMap, element.getAttribute("category"));
                        projectType.setCategory(category);
                    } else {
                        NewProjectPlugin.warning("Ignoring project type " + projectType.getName() + ", missing required generator class", null);
                    }
                        
                    // wizardPanel children go straight into the type's own panel list, while each
                    // wizardPage child collects its nested panels into one page descriptor.
                    for (IConfigurationElement childElement : element.getChildren()) {
                        if ("wizardPanel".equals(childElement.getName())) {
                            addPanel(projectType.getWizardPanels(), childElement);
                        }
                        else if ("wizardPage".equals(childElement.getName())) {
                            ProjectWizardPageDescriptor page = new ProjectWizardPageDescriptor();
                            page.setName(childElement.getAttribute("name"));
                            for (IConfigurationElement panelElement : childElement.getChildren()) {
                                addPanel(page.getPanels(), panelElement);
                            }
                            // A page whose panels all failed to load, or that declared none, is
                            // dropped so the wizard never shows an empty page.
                            if (!page.getPanels().isEmpty()) {
                                projectType.getWizardPages().add(page);
                            }
                        } else {
                            NewProjectPlugin.error("Unhandled extension point element type " + childElement.getName(), null);
                        }
                    }
                }
                else if ("projectTemplate".equals(element.getName())) {
                    // Templates are not shared by id: each element makes a new one and attaches it
                    // to the type named by its projectType attribute, creating that type if it has
                    // not been seen yet.
                    ProjectTemplate template = new ProjectTemplate();
                    template.setName(element.getAttribute("name"));
                    template.setDescription(element.getAttribute("description"));
                    template.setIcon(getExtensionPointImage(element, "icon"));
                    template.setGenerator(getExtensionPointObject(element, "generator", IProjectGenerator.class));
                    ProjectType projectType = getProjectType(projectTypeMap, element.getAttribute("projectType"));
                    projectType.getTemplates().add(template);
                }
                else if ("projectTemplateProvider".equals(element.getName())) {
                    try {
                        // The provider class is instantiated during loading; if that fails it is
                        // logged and not registered with any type.
                        IProjectTemplateProvider templateProvider = (IProjectTemplateProvider)element.createExecutableExtension("class");
                        String projectTypeId = element.getAttribute("projectType");
                        ProjectType projectType = getProjectType(projectTypeMap, projectTypeId);
                        projectType.getTemplateProviders().add(templateProvider);
                    }
                    catch (CoreException e) {
                        NewProjectPlugin.error("Failed to load template provider " + element.getAttribute("class"), e);
                    }
                } else {
                    NewProjectPlugin.error("Unhandled extension point element type " + element.getName(), null);
                }
            }
            // Only categories are returned; project types reach the wizard through the categories
            // they belong to.
            categories = new ArrayList<IProjectCategory>(categoryMap.size());
            for (ProjectCategory category : categoryMap.values()) {
                // A category with no project types, for example one whose only type had no
                // generator, is logged and left out. The surviving types are sorted in place, so
                // priorities 5, 10 and 1 end up in the order 10, 5, 1.
                if (validateCategory(category)) {
                    categories.add(category);
                    Collections.sort(category.getProjectTypes(), new ProjectTypeComparator());
                }
            }
            Collections.sort(categories, new ProjectCategoryComparator());
            // The list is cached even when it is empty, so a registry with no valid categories is
            // not read again for this id.
            categoriesByWizardId.put(wizardId, categories);
        }
        return categories;
    }

    /**
     * Loads a wizard panel specified from panel list in the extension point XML, adds it to 
     * <code>panelList</code>.
     * @param panelList
     * @param element
     */
    private static void addPanel(List<IProjectWizardPanel> panelList, IConfigurationElement element) {
        // A null result means loading failed and was already logged, so nothing is added.
        IProjectWizardPanel panel = getExtensionPointObject(element, "class", IProjectWizardPanel.class);
        if (panel != null) {
            panelList.add(panel);
        }
    }

    /**
     * Helper method for cache loading to make sure same project type instance is returned for same id. 
     * @param projectTypes
     * @param id
     * @return Project type for given <code>id</code>
     */
    private static ProjectType getProjectType(Map<String, ProjectType> projectTypes, String id) {
        // The first call for an id such as "web" creates and stores an empty type, and every later
        // call for "web" returns that same object.
        ProjectType projectType = projectTypes.get(id);
        if (projectType == null) {
            projectType = new ProjectType();
            projectTypes.put(id, projectType);
        }
        return projectType;
    }

    /**
     * Helper method for cache loading to make sure same category instance is returned for same id.
     * @param categories
     * @param id
     * @return Category for given <code>id</code>
     */
    private static ProjectCategory getCategory(Map<String, ProjectCategory> categories, String id) {
        ProjectCategory category = categories.get(id);
        if (category == null) {
            category = new ProjectCategory();
            categories.put(id, category);
        }
        return category;
    }

    /**
     * Verifies that valid data has been read for <code>category</code>.
     * @param category
     * @return True if category data is valid, otherwise false
     */
    private static boolean validateCategory(ProjectCategory category) {
        // Validity depends only on having at least one project type; a missing name or priority
        // does not exclude a category.
        boolean valid = !category.getProjectTypes().isEmpty();
        if (!valid) {
            NewProjectPlugin.warning("Project category " + category.getName() + " has no associated project types", null);
        }
        return valid;
    }

    /**
     * Convenience method for loading an icon image from extension point definition
     * @param element
     * @param property
     * @return ImageDescriptor for given <code>element</code>'s <code>property</code>
     */
    private static ImageDescriptor getExtensionPointImage(IConfigurationElement element, String property) {
        ImageDescriptor image = null;
        // The path is resolved inside the plugin that contributed the element, not this one; with
        // no attribute the result is null.
        String imagePath = element.getAttribute(property);
        if (imagePath != null) {
            IExtension extension = element.getDeclaringExtension();
            String contributingPluginId = extension.getContributor().getName();
            image = AbstractUIPlugin.imageDescriptorFromPlugin(contributingPluginId, imagePath);
        }
        return image;
    }

    /**
     * Loads a fully qualified class name from a UI extension point definition.
     * @param element
     * @param property
     * @return Object instantiated from class name in <code>element</code>'s <code>property</code>
     */
    private static <T> T getExtensionPointObject(IConfigurationElement element, String property, Class<T> clazz) {
        T typedObject = null;
        try {
            // Instantiates the class named by the attribute; CoreException covers a missing or
            // unloadable class.
            Object object = element.createExecutableExtension(property);
            // Throws ClassCastException when the created object is not a T, which is caught below.
            typedObject = clazz.cast(object);
        }
        catch (CoreException e) {
            String message = "Failed to load " + element.getName() + " " + property + ": " + element.getAttribute(property);
            NewProjectPlugin.error(message, e);
        }
        catch (ClassCastException e) {
            String message = "Invalid type for " + element.getName() + " " + property + ": " + element.getAttribute(property);
            NewProjectPlugin.error(message, e);
        }
        catch (Throwable e) {
            String message = "Failed to load " + element.getName() + " " + property + ": " + element.getAttribute(property);
            NewProjectPlugin.error(message, e);
        }

        return typedObject;
    }

    /**
     * Convenience method for reading integers from extension point definitions.
     * @param element
     * @param property
     * @return Integer value of <code>property</code> specified by <code>element</code>
     */
    private static int getExtensionPointInt(IConfigurationElement element, String property) {
        // 0 is used both when the attribute is absent and when it is not an integer.
        int value = 0;
        String stringValue = element.getAttribute(property);
        if (stringValue != null) {
            try {
                // For example "10" gives 10, while "high" logs a warning and leaves the value at
                // 0.
                value = Integer.parseInt(stringValue);
            }
            catch (NumberFormatException e) {
                NewProjectPlugin.warning("Invalid " + property + " value '" + stringValue + "'", e);
            }
        }
        return value;
    }

    /**
     * Sorts categories by descending priority
     */
    private final class ProjectCategoryComparator implements Comparator<IProjectCategory> {
        @Override
        public int compare(IProjectCategory c1, IProjectCategory c2) {
            // The arguments are reversed to get descending order: for priorities 3 and 7,
            // compare(3, 7) evaluates Double.compare(7, 3), which is positive, so the category
            // with priority 7 is placed first.
            return Double.compare(c2.getPriority(), c1.getPriority());
        }
    }

    /**
     * Sorts project types by descending priority
     */
    private final class ProjectTypeComparator implements Comparator<IProjectType> {
        /**
         * Reversed the same way as the category comparator, so the type with the highest priority
         * comes first in each category.
         */
        public int compare(IProjectType t1, IProjectType t2) {
            return Double.compare(t2.getPriority(), t1.getPriority());
        }
    }
}
