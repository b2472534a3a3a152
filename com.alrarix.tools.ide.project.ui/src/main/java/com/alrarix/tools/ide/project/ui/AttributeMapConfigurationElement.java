/*
 * Keeps attributes set through setAttribute in a HashMap and returns them from every getAttribute
 * variant, ignoring the locale. Every other element query returns an empty array, null or a fixed
 * value, so only callers that read attributes get anything from it.
 */
package com.alrarix.tools.ide.project.ui;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IContributor;
import org.eclipse.core.runtime.IExtension;

/**
 * A configuration element whose attributes come from a map, for APIs that read their settings from
 * one (BasicNewProjectResourceWizard.updatePerspective). It has no name, children, value or
 * declaring extension.
 */
public class AttributeMapConfigurationElement implements IConfigurationElement {

	/**
	 * Keys are attribute names. Setting a name again replaces its value, and a name never set
	 * reads null.
	 */
	private final Map<String, String> attributes = new HashMap<String, String>();

	public void setAttribute(String name, String value) {
		attributes.put(name, value);
	}

	public String getAttribute(String name) {
		return attributes.get(name);
	}

	/**
	 * The locale is ignored, so every locale gets the same stored value.
	 */
	public String getAttribute(String name, String locale) {
		return attributes.get(name);
	}

	@Deprecated
	public String getAttributeAsIs(String name) {
		return attributes.get(name);
	}

	/**
	 * Returns a new array in HashMap order, which need not match the order of the setAttribute
	 * calls.
	 */
	public String[] getAttributeNames() {
		return attributes.keySet().toArray(new String[0]);
	}

	/**
	 * Creates nothing: a caller asking for an executable extension gets null instead of an
	 * exception.
	 */
	public Object createExecutableExtension(String propertyName) throws CoreException {
		return null;
	}

	public IConfigurationElement[] getChildren() {
		return new IConfigurationElement[0];
	}

	public IConfigurationElement[] getChildren(String name) {
		return new IConfigurationElement[0];
	}

	public IExtension getDeclaringExtension() {
		return null;
	}

	public String getName() {
		return null;
	}

	public Object getParent() {
		return null;
	}

	public String getValue() {
		return null;
	}

	public String getValue(String locale) {
		return null;
	}

	@Deprecated
	public String getValueAsIs() {
		return null;
	}

	@Deprecated
	public String getNamespace() {
		return null;
	}

	public String getNamespaceIdentifier() {
		return null;
	}

	public IContributor getContributor() {
		return null;
	}

	/**
	 * Always true, so callers that check validity before reading attributes carry on.
	 */
	public boolean isValid() {
		return true;
	}

	/**
	 * Every instance reports handle 0, so handles cannot tell two instances apart.
	 */
	public int getHandleId() {
		return 0;
	}
}
