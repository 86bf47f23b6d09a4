/*
 * A custom-field entity with a code and no fields of its own.
 */
package org.cyberix.model.billing;

import org.cyberix.model.BusinessCFEntity;

public class Attribute extends BusinessCFEntity {
}
