// Stand-in for afinal (net.tsz.afinal, not served by any registry): its HTTP client. The app
// (ChatAdapter) only creates one and sends no request through it, so it holds nothing.
package net.tsz.afinal;

/** HTTP client; the app makes one but calls none of its requests. */
public class FinalHttp {
	public FinalHttp() {
	}
}
