/*
 * Stand-in for the maker's shared library, which cannot be had: a small working replacement
 * written from the calls of com.alrarix.tools.ide.project.ui (see README.md, "stubs/").
 */
package com.alrarix.tools.model;

/**
 * A typed key: O is the owner, T the type of the value stored under it.
 */
public interface Property<O, T> {
    Namespace getNamespace();

    String getName();
}
