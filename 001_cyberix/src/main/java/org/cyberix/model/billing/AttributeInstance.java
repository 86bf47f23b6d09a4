/*
 * Links an attribute to a double value for one service instance; either field may be null until it
 * is set.
 */
package org.cyberix.model.billing;

public class AttributeInstance {

    private Attribute attribute;
    private Double doubleValue;

    public Attribute getAttribute() { return attribute; }
    public void setAttribute(Attribute attribute) { this.attribute = attribute; }
    public Double getDoubleValue() { return doubleValue; }
    public void setDoubleValue(Double doubleValue) { this.doubleValue = doubleValue; }
}
