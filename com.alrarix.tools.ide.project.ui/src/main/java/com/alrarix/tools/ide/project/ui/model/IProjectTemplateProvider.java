/*
 * Supplies templates on demand; ProjectType.getAllTemplates asks each provider again on every
 * call.
 */
package com.alrarix.tools.ide.project.ui.model;

import java.util.Collection;

public interface IProjectTemplateProvider {
	public Collection<? extends IProjectTemplate> getTemplates();
}
