/*
 * Stand-in for the ad service, which can't be reached from here: every request is answered on its
 * own thread with adsReceivedError, as a service that is out of reach answers.
 */
package unnamed;

public final class AdsService {
	public static final int ERROR_UNREACHABLE = -1;

	public static void requestAds(final AdsListener listener) {
		new Thread() {
			public void run() {
				listener.adsReceivedError(ERROR_UNREACHABLE);
			}
		}.start();
	}
}
