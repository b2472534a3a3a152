/*
 * Stand-in for the maker's shared library, which cannot be had: a small working replacement
 * written from the calls of com.alrarix.tools.ide.project.ui (see README.md, "stubs/").
 */
package com.alrarix.tools.model.storage;

import com.alrarix.tools.model.AnnotationModel;
import com.alrarix.tools.model.Property;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps values in a map of maps: namespace name, then property name.
 */
public class MapOfMapsModel implements AnnotationModel {
    private final Map<String, Map<String, Object>> values = new HashMap<>();

    @Override
    @SuppressWarnings("unchecked")
    public <T> T get(Property<?, T> property) {
        Map<String, Object> namespace = values.get(property.getNamespace().getName());
        return namespace == null ? null : (T) namespace.get(property.getName());
    }

    @Override
    public <T> void set(Property<?, T> property, T value) {
        values.computeIfAbsent(property.getNamespace().getName(), k -> new HashMap<>()).put(property.getName(), value);
    }
}
