/*
 * Stand-in for the maker's shared library, which cannot be had: a small working replacement
 * written from the calls of com.alrarix.tools.ide.project.ui (see README.md, "stubs/").
 */
package com.alrarix.tools.model.properties;

import com.alrarix.tools.model.Namespace;

import java.util.Set;

public class HashSetProperty<O, E> extends BasicProperty<O, Set<E>> {
    public HashSetProperty(Namespace namespace, String name) {
        super(namespace, name);
    }
}
