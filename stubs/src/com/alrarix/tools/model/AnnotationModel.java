/*
 * Stand-in for the maker's shared library, which cannot be had: a small working replacement
 * written from the calls of com.alrarix.tools.ide.project.ui (see README.md, "stubs/").
 */
package com.alrarix.tools.model;

/**
 * Typed property store; a property that was never set reads null.
 */
public interface AnnotationModel {
    <T> T get(Property<?, T> property);

    <T> void set(Property<?, T> property, T value);
}
