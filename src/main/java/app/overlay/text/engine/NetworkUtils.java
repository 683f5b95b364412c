/*
 * Reports whether the active network is connected through ConnectivityManager; checkNetwork can
 * also append the network's type name, upper-cased, to a caller's builder.
 */
package app.overlay.text.engine;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Locale;

public class NetworkUtils {

 	
	static public boolean isNetworkAvailable(Context context)
	{
		return checkNetwork(context, null);
	}
	
	static public boolean checkNetwork(Context context, StringBuilder status)
	{
		boolean ret = false;
		
		// Exceptions are printed, not thrown, and ret keeps the value it had before the exception.
		try {
			NetworkInfo	info = null;
			ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if(connectivityManager != null) {
				info = connectivityManager.getActiveNetworkInfo();
			}
			
			if(info == null) {				
				return ret;
			}
			
			ret = info.isConnected();
			
			// A name is appended only while connected, for example "WIFI".
			if (ret && null != status){
				String name = info.getTypeName();
				if(name != null)
					status.append(name.toUpperCase(Locale.ENGLISH));
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return ret;
	}
}
