/*
 * Status of a service instance: active or inactive.
 */
package org.cyberix.model.billing;

public enum InstanceStatusEnum {
    ACTIVE, INACTIVE
}
