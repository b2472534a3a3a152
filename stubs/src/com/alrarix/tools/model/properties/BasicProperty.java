/*
 * Stand-in for the maker's shared library, which cannot be had: a small working replacement
 * written from the calls of com.alrarix.tools.ide.project.ui (see README.md, "stubs/").
 */
package com.alrarix.tools.model.properties;

import com.alrarix.tools.model.Namespace;
import com.alrarix.tools.model.Property;

public class BasicProperty<O, T> implements Property<O, T> {
    private final Namespace namespace;
    private final String name;

    public BasicProperty(Namespace namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    @Override
    public Namespace getNamespace() {
        return namespace;
    }

    @Override
    public String getName() {
        return name;
    }
}
