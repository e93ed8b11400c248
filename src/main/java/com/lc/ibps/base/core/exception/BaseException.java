/*
 * Unchecked business exception, so the repository methods that raise it need no throws clause.
 */
package com.lc.ibps.base.core.exception;

/** 业务异常 */
public class BaseException extends RuntimeException {
	public BaseException(String message) {
		super(message);
	}
}
