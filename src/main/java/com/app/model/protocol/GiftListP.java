/*
 * Adds nothing to BaseProtocol, so it holds only error and error_reason.
 */
package com.app.model.protocol;

public class GiftListP extends BaseProtocol {
}
