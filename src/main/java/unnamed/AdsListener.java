package unnamed;

import java.util.Vector;

public interface AdsListener {
	/** The ad image at index 0 and its URL at index 1. */
	void adsReceived(Vector imageV);

	/**
	 * Called instead of adsReceived when no ads come. value is the error code.
	 */
	void adsReceivedError(int value);
}
