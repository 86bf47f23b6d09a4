/*
 * Publishes this application's JAX-RS resources under /api/rest.
 */
package org.cyberix.api.rest;

import javax.ws.rs.ApplicationPath;
import javax.ws.rs.core.Application;

@ApplicationPath("/api/rest")
public class JaxRsActivator extends Application {
}
