/*
 * The classes the test plug-in contributes: a generator whose behaviour is chosen by its mode, a
 * template provider, a text-field wizard panel and an empty perspective. The generators record
 * each step as a string in the shared calls list, which tests compare with the expected order and
 * which WizardFixture.dispose clears. workingSets is set by a test before Finish and read by the
 * generator's assignDefaults.
 */
package com.alrarix.tools.ide.project.ui.tests;

import com.alrarix.tools.ide.project.ui.model.IProjectGenerator;
import com.alrarix.tools.ide.project.ui.model.IProjectTemplate;
import com.alrarix.tools.ide.project.ui.model.IProjectTemplateProvider;
import com.alrarix.tools.ide.project.ui.model.IProjectWizardPanel;
import com.alrarix.tools.ide.project.ui.model.NewProject;
import com.alrarix.tools.ide.project.ui.model.impl.ProjectTemplate;
import com.alrarix.tools.model.AnnotationModel;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExecutableExtension;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;
import org.eclipse.ui.IWorkingSet;

/** The classes that tests/plugin.xml contributes. */
public class TestContributions {
    /** What the generators and post-creation jobs did, in order. */
    public static final List<String> calls = new ArrayList<>();
    /** Working sets the type generator offers as defaults. */
    public static List<IWorkingSet> workingSets;

    /** Mode "type" opens the project and writes a.txt, "template" only records, "fail" throws. */
    public static class Generator implements IProjectGenerator, IExecutableExtension {
        /**
         * "template" is the mode when no initialization data is given, as for the generator that
         * Provider builds with new.
         */
        private String mode = "template";

        /**
         * The data string the contribution attaches to the class, such as "type" or "fail",
         * becomes the mode.
         */
        public void setInitializationData(IConfigurationElement config, String property, Object data) {
            mode = (String) data;
        }

        public int getProjectNameLenLimit() {
            return 10;
        }

        /**
         * In "template" mode only the template name is recorded; every other mode sets the default
         * working sets and a single post-creation job that records "post-creation job" when it
         * runs.
         */
        public void assignDefaults(AnnotationModel model) {
            if (mode.equals("template")) {
                calls.add("defaults " + model.get(NewProject.PROJECT_TEMPLATE).getName());
            } else {
                model.set(NewProject.WORKING_SETS, workingSets);
                model.set(NewProject.POST_CREATION_JOBS, List.of(Job.create("post", m -> {
                    calls.add("post-creation job");
                })));
            }
        }

        /**
         * "fail" throws before anything is recorded; "type" opens the project, creates an empty
         * a.txt and asks for it to be opened; "template" only records.
         */
        public void createProjectContents(IProject project, AnnotationModel model, IProgressMonitor monitor) throws CoreException {
            if (mode.equals("fail")) {
                throw new CoreException(Status.error("generator broke"));
            } else if (mode.equals("type")) {
                project.open(monitor);
                IFile file = project.getFile("a.txt");
                file.create(new ByteArrayInputStream(new byte[0]), true, monitor);
                model.set(NewProject.FILE_TO_OPEN, file);
            }
            // Records the mode with the type's text for "type" and the template's text otherwise,
            // for example "type Basic" or "template Only".
            calls.add(mode + " " + (mode.equals("type") ? model.get(NewProject.PROJECT_TYPE) : model.get(NewProject.PROJECT_TEMPLATE)));
        }
    }

    public static class Provider implements IProjectTemplateProvider {
        /**
         * Each call builds a new "Provided" template with its own generator, which runs in
         * "template" mode.
         */
        public Collection<? extends IProjectTemplate> getTemplates() {
            ProjectTemplate template = new ProjectTemplate();
            template.setName("Provided");
            template.setGenerator(new Generator());
            return List.of(template);
        }
    }

    /** Empty: an error; "warn": a warning; anything else: no message. */
    public static class Panel implements IProjectWizardPanel {
        private Text field;

        /**
         * The modify listener revalidates on every change of the text, including setText, which is
         * how typed text updates the page's message.
         */
        public void createControl(Composite parent, IWizardFeedback feedback) {
            field = new Text(parent, SWT.BORDER);
            field.addModifyListener(e -> validate(feedback));
        }

        /**
         * The empty check comes first, so an empty field is always an error; exactly "warn" gives
         * a warning.
         */
        public void validate(IWizardFeedback feedback) {
            if (field.getText().isEmpty()) {
                feedback.setMessage("Fill me", IMessageProvider.ERROR);
            } else if (field.getText().equals("warn")) {
                feedback.setMessage("Careful", IMessageProvider.WARNING);
            } else {
                feedback.clearMessage();
            }
        }

        public void disposeControl() {
            field.dispose();
        }

        public Control getControl() {
            return field;
        }

        /**
         * initFrom and applyTo are empty, so nothing of this panel is kept in the model.
         */
        public void initFrom(AnnotationModel model) {
        }

        public void applyTo(AnnotationModel model) {
        }
    }

    /**
     * An empty perspective factory, also contributed once as a wizard panel to test that a class
     * of the wrong kind is refused.
     */
    public static class Perspective implements IPerspectiveFactory {
        public void createInitialLayout(IPageLayout layout) {
        }
    }
}
