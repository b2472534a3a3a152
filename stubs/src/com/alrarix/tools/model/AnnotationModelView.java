/*
 * Stand-in for the maker's shared library, which cannot be had: a small working replacement
 * written from the calls of com.alrarix.tools.ide.project.ui (see README.md, "stubs/").
 */
package com.alrarix.tools.model;

/**
 * A view that loads itself from a model and writes itself back.
 */
public interface AnnotationModelView {
    void initFrom(AnnotationModel model);

    void applyTo(AnnotationModel model);
}
