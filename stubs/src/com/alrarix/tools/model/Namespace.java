/*
 * Stand-in for the maker's shared library, which cannot be had: a small working replacement
 * written from the calls of com.alrarix.tools.ide.project.ui (see README.md, "stubs/").
 */
package com.alrarix.tools.model;

/**
 * Names a group of properties after the class that declares them.
 */
public final class Namespace {
    private final String name;

    public Namespace(Class<?> owner) {
        this.name = owner.getName();
    }

    public String getName() {
        return name;
    }
}
