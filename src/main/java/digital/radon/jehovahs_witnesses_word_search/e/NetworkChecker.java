/*
 * Decides whether the device is online by combining a socket test against a configurable host with
 * a check of the system's network states. The single instance is created on the first
 * getInstance(context), and peekInstance returns it, or null, without creating one. isOnline opens
 * sockets and may sleep between attempts, so it blocks; Android rejects network calls on the main
 * thread.
 */
package digital.radon.jehovahs_witnesses_word_search.e;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.net.Socket;
import java.net.SocketTimeoutException;

public class NetworkChecker {

	private static NetworkChecker instance;
	private Context context;
	
	/**
	 * Only the context from the first call is kept; contexts passed later are ignored.
	 */
	public static NetworkChecker getInstance(Context context) {
		if (instance == null) {
			instance = new NetworkChecker(context);
		}
		return instance;
	}

	public static NetworkChecker peekInstance() {
		return instance;
	}

	public NetworkChecker(Context context) {
		this.context = context;
	}

	/**
	 * Tries up to five times to open a socket to the host and port stored under
	 * "network_check_host" and "network_check_port", a public DNS server by default.
	 */
	private boolean canReachHost() {
		boolean isConnected = false;
		for (int i = 0; i < 5; i++) {
			try {
				Socket socket = new Socket(PreferenceStore.getInstance().getString("network_check_host", "8.8.8.8"),
						PreferenceStore.getInstance().getInt("network_check_port", 53));
				isConnected = true;
				try {
					socket.close();
				} catch (IOException e) {
					// connection already succeeded
				}
				break;
			} catch (SocketTimeoutException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
				break;
			}
			try {
				Thread.sleep(150);
			} catch (InterruptedException e) {
				e.printStackTrace();
				break;
			}
		}

		return isConnected;
	}
	
	private boolean hasConnectedNetwork(){
		ConnectivityManager connManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		
		if(connManager != null){
		NetworkInfo[] networks = connManager.getAllNetworkInfo();
		
			if(networks != null){
				for(int i=0; i < networks.length; i++){
					NetworkInfo network = networks[i];
					// Any single network in the CONNECTED state is enough to return true.
					if(network.getState() == NetworkInfo.State.CONNECTED){
						return true;
					}
				}
			}
		}
		
		return false;
	}

	public boolean isOnline() {
		// The && short-circuits: the socket test runs first, and network states are checked only
		// if the host was reached.
		return canReachHost() && hasConnectedNetwork();
	}
}
