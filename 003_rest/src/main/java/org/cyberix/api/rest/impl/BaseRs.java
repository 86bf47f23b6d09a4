/*
 * Shared base for resource implementations: processException turns a caught exception into a FAIL
 * status carrying that exception's message.
 */
package org.cyberix.api.rest.impl;

import org.cyberix.api.dto.ActionStatus;
import org.cyberix.api.dto.ActionStatusEnum;

public abstract class BaseRs {

	protected void processException(Exception e, ActionStatus status) {
		status.setStatus(ActionStatusEnum.FAIL);
		status.setMessage(e.getMessage());
	}
}
