/*
 * Logs which class and method each intercepted call targets, then proceeds and returns the call's
 * result or lets its exception through unchanged.
 */
package org.cyberix.api.logging;

import java.util.logging.Logger;

import javax.interceptor.AroundInvoke;
import javax.interceptor.InvocationContext;

public class WsRestApiInterceptor {

	private static final Logger LOG = Logger.getLogger(WsRestApiInterceptor.class.getName());

	@AroundInvoke
	public Object log(InvocationContext context) throws Exception {
		// The supplier builds the text only when INFO logging is enabled.
		LOG.info(() -> "REST call " + context.getMethod().getDeclaringClass().getSimpleName() + "." + context.getMethod().getName());
		return context.proceed();
	}
}
