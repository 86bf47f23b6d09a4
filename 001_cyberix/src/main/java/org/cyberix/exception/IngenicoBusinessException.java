/*
 * Unchecked business exception that carries only a message and needs no throws clause.
 */
package org.cyberix.exception;

public class IngenicoBusinessException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public IngenicoBusinessException(String message) {
        super(message);
    }
}
