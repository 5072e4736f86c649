/*
 * Lazily creates a single shared instance that wraps the social share SDK. getInstance checks for
 * an instance, locks on a static object and checks again before creating one. Each share first
 * runs a one-time SDK setup, which sets the channel icon and app keys and records the application
 * context. It then builds a scene from the title, description and URL and opens the SDK's share
 * dialog on the given activity.
 */
package com.jd.mooqi.user.album;

import android.app.Activity;
import android.content.Context;

import com.jd.ai.fashion.socialsdk.GShareSDK;
import com.jd.ai.fashion.socialsdk.model.SocialShareScene;
import com.jd.etonkids.R;
import com.jd.mooqi.App;

public class ShareManager {
    /**
     * Set once the first setup finishes, so later shares skip configuring the SDK again.
     */
    private boolean initialized;
    private static byte[] lock = new byte[0];
    public int sceneIndex = -1;
    public Context context;
    public void ensureInitialized(){
        if(!initialized){
            context = App.getInstance();
            GShareSDK.getInstance().setShareChannel(R.mipmap.ic_launcher);
            GShareSDK.getInstance().setAppKeys("","");
            initialized = true;
        }
    }
    public static ShareManager instance;
    public static ShareManager getInstance(){
        // The null check is repeated inside the lock, so two threads that both saw null still
        // create only one instance.
        if(instance == null)
        synchronized (lock){
            if(instance == null){
                instance = new ShareManager();
            }
        }
        return instance;
    }

    public void share(Activity activity,String title, String description, String url){
        ensureInitialized();
        SocialShareScene scene = new SocialShareScene();
        scene.setTitle(title);
        scene.setDescription(description);
        scene.setUrl(url);
        GShareSDK.getInstance().shareWithDialog(activity,scene);
    }
}
