package org.cyberix.model;

import java.util.HashMap;
import java.util.Map;

/**
 * An entity identified by its code, holding custom field values.
 */
public abstract class BusinessCFEntity {

    private String code;
    private final Map<String, Object> cfValues = new HashMap<>();

    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public Map<String, Object> getCfValues() { return cfValues; }
}
