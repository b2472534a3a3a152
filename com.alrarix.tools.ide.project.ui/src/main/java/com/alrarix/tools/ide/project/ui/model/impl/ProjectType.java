/*
 * Mutable implementation of IProjectType, filled in through setters. Its template, provider, panel
 * and page lists are created lazily by their getters and returned live, so callers populate them
 * by adding to the returned list. getAllTemplates merges the directly held templates with those
 * supplied by the providers, building a fresh list on each call.
 */
package com.alrarix.tools.ide.project.ui.model.impl;

import com.alrarix.tools.ide.project.ui.model.IProjectCategory;
import com.alrarix.tools.ide.project.ui.model.IProjectGenerator;
import com.alrarix.tools.ide.project.ui.model.IProjectTemplate;
import com.alrarix.tools.ide.project.ui.model.IProjectTemplateProvider;
import com.alrarix.tools.ide.project.ui.model.IProjectType;
import com.alrarix.tools.ide.project.ui.model.IProjectWizardPage;
import com.alrarix.tools.ide.project.ui.model.IProjectWizardPanel;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.resource.ImageDescriptor;

public class ProjectType implements IProjectType {
	private String name;
	private String description;
	private ImageDescriptor icon;
	private int priority;
	private IProjectCategory category;
	private List<ProjectTemplate> templates;
	private List<IProjectTemplateProvider> templateProviders;
	private IProjectGenerator generator;
	private List<IProjectWizardPanel> panels;
	private List<IProjectWizardPage> pages;
	private String finalPerspective;

	public ProjectType() {
	}

	public IProjectCategory getCategory() {
		return category;
	}
	/**
	 * Also appends this type to the category's list; calling this twice adds the type twice, and a
	 * null category throws NullPointerException after the field has been set.
	 */
	public void setCategory(IProjectCategory category) {
		this.category = category;
		this.category.getProjectTypes().add(this);
	}

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}

	public ImageDescriptor getIcon() {
		return icon;
	}
	public void setIcon(ImageDescriptor icon) {
		this.icon = icon;
	}

	public int getPriority() {
		return priority;
	}
	public void setPriority(int priority) {
		this.priority = priority;
	}

	public IProjectGenerator getGenerator() {
		return generator;
	}
	public void setGenerator(IProjectGenerator generator) {
		this.generator = generator;
	}

	/**
	 * Returns the field itself, so additions made here show up in getAllTemplates.
	 */
	public List<ProjectTemplate> getTemplates() {
		if (templates==null)
			templates = new ArrayList<ProjectTemplate>();
		return templates;
	}
	public List<IProjectTemplateProvider> getTemplateProviders() {
		if (templateProviders==null)
			templateProviders = new ArrayList<IProjectTemplateProvider>();
		return templateProviders;
	}
	/**
	 * Own templates come first, then each provider's templates in list order; e.g. two own
	 * templates plus one provider returning three give five. It reads the fields directly, so it
	 * never allocates them.
	 */
	public List<IProjectTemplate> getAllTemplates() {
		List<IProjectTemplate> allTemplates = new ArrayList<IProjectTemplate>();
		if (templates != null) {
			allTemplates.addAll(templates);
		}
		if (templateProviders != null) {
			for (IProjectTemplateProvider templateProvider : templateProviders) {
				allTemplates.addAll(templateProvider.getTemplates());
			}
		}
		return allTemplates;
	}

	/**
	 * Same lazy pattern as getTemplates: the live list is returned for callers to fill.
	 */
	public List<IProjectWizardPanel> getWizardPanels() {
		if (panels==null)
			panels = new ArrayList<IProjectWizardPanel>();
		return panels;
	}
	public List<IProjectWizardPage> getWizardPages() {
		if (pages==null)
			pages = new ArrayList<IProjectWizardPage>();
		return pages;
	}

	public String getFinalPerspective() {
		return finalPerspective;
	}
	public void setFinalPerspective(String finalPerspective) {
		this.finalPerspective = finalPerspective;
	}

	@Override
	public String toString() {
		return name;
	}
}
