/*
 * Writes template.txt with the name of the template stored in the model. It has a 20-character
 * name limit and assigns no defaults.
 */
package com.alrarix.tools.ide.project.example;

import com.alrarix.tools.ide.project.ui.model.IProjectGenerator;
import com.alrarix.tools.ide.project.ui.model.NewProject;
import com.alrarix.tools.model.AnnotationModel;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Runs after the type's generator and adds template.txt, naming the chosen template.
 */
public class ExampleTemplateGenerator implements IProjectGenerator {

    public int getProjectNameLenLimit() {
        return 20;
    }

    public void assignDefaults(AnnotationModel model) {
    }

    public void createProjectContents(IProject project, AnnotationModel model, IProgressMonitor monitor) throws CoreException {
        // Reads PROJECT_TEMPLATE, which TemplateSelectionPage.applyTemplate sets. For the template
        // named Provided, the text is "Provided template" followed by a newline.
        String text = model.get(NewProject.PROJECT_TEMPLATE).getName() + " template\n";
        // Does not open the project itself, so the project must already be open, and the call
        // throws CoreException if template.txt already exists.
        project.getFile("template.txt").create(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)), true, monitor);
    }
}
