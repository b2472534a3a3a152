/*
 * Builds one template named Provided, with ExampleTemplateGenerator as its generator, and returns
 * it in an unmodifiable list.
 */
package com.alrarix.tools.ide.project.example;

import com.alrarix.tools.ide.project.ui.model.IProjectTemplate;
import com.alrarix.tools.ide.project.ui.model.IProjectTemplateProvider;
import com.alrarix.tools.ide.project.ui.model.impl.ProjectTemplate;

import java.util.Collection;
import java.util.List;

/**
 * Supplies one template in code rather than in plugin.xml.
 */
public class ExampleTemplateProvider implements IProjectTemplateProvider {

    public Collection<? extends IProjectTemplate> getTemplates() {
        // Each call builds a new template and generator, so two calls return different objects.
        ProjectTemplate template = new ProjectTemplate();
        template.setName("Provided");
        template.setDescription("Comes from a template provider; adds template.txt naming this template.");
        template.setGenerator(new ExampleTemplateGenerator());
        return List.of(template);
    }
}
