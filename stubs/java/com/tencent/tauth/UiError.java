// Stand-in for the QQ open SDK (com.tencent.tauth, no longer served by any registry): why a QQ
// request failed.
package com.tencent.tauth;

/** A failed QQ request: a code, a message and details. */
public class UiError {
	public final int errorCode;
	public final String errorMessage;
	public final String errorDetail;

	public UiError(int errorCode, String errorMessage, String errorDetail) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
		this.errorDetail = errorDetail;
	}

	@Override
	public String toString() {
		return "errorCode: " + errorCode + ", errorMsg: " + errorMessage + ", errorDetail: " + errorDetail;
	}
}
