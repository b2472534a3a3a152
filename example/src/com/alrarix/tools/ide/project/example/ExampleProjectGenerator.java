/*
 * Implements the generator contract with a 20-character project name limit and no defaults, and
 * does all its work in createProjectContents.
 */
package com.alrarix.tools.ide.project.example;

import com.alrarix.tools.ide.project.ui.model.IProjectGenerator;
import com.alrarix.tools.ide.project.ui.model.NewProject;
import com.alrarix.tools.model.AnnotationModel;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Opens the newly created project, writes README.txt, naming the project type and the values of the example's text fields, and has
 * the wizard open it.
 */
public class ExampleProjectGenerator implements IProjectGenerator {

    public int getProjectNameLenLimit() {
        return 20;
    }

    /**
     * Assigns nothing, so the model keeps only what the pages put into it.
     */
    public void assignDefaults(AnnotationModel model) {
    }

    public void createProjectContents(IProject project, AnnotationModel model, IProgressMonitor monitor) throws CoreException {
        // The project must be open before a file can be created in it.
        project.open(monitor);
        // Requires PROJECT_TYPE to be set in the model.
        StringBuilder text = new StringBuilder(model.get(NewProject.PROJECT_TYPE).getName() + " project\n");
        for (String field : new String[] { "Version", "Author" }) {
            // Reads the keys TextFieldPanel stores under its labels, so these names must match the
            // panel labels. A field with no value reads null and is left out; for example, Author
            // set to "x" with no Version gives the type line followed by "Author: x".
            String value = model.get(TextFieldPanel.property(field));
            if (value != null) {
                text.append(field).append(": ").append(value).append('\n');
            }
        }
        IFile readme = project.getFile("README.txt");
        // With force true, creation ignores a local file system that is out of sync. An existing
        // README.txt still makes create throw CoreException.
        readme.create(new ByteArrayInputStream(text.toString().getBytes(StandardCharsets.UTF_8)), true, monitor);
        // Storing the file under FILE_TO_OPEN is what makes the wizard open it afterwards.
        model.set(NewProject.FILE_TO_OPEN, readme);
    }
}
