/*
 * Checked exception for business-rule failures, carrying only a message.
 */
package org.cyberix.admin.exception;

public class BusinessException extends Exception {

    private static final long serialVersionUID = 1L;

    public BusinessException(String message) {
        super(message);
    }
}
