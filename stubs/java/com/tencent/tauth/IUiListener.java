// Stand-in for the QQ open SDK (com.tencent.tauth, no longer served by any registry): the
// callback of a QQ share or login.
package com.tencent.tauth;

/** Outcome of a QQ request: done, failed or cancelled. */
public interface IUiListener {
	void onComplete(Object response);

	void onError(UiError error);

	void onCancel();
}
