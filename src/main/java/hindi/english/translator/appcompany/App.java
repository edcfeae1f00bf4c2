/*
 * Application startup hook: enables multidex class loading, then initializes the Audience Network
 * ads SDK before any activity starts.
 */
package hindi.english.translator.appcompany;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.facebook.ads.AudienceNetworkAds;

public class App extends MultiDexApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        MultiDex.install(this);
        AudienceNetworkAds.initialize(this);

    }
}
