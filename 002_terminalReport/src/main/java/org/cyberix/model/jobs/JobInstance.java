/*
 * A job run's parameters, held as custom field values under a code.
 */
package org.cyberix.model.jobs;

import org.cyberix.model.BusinessCFEntity;

public class JobInstance extends BusinessCFEntity {
}
