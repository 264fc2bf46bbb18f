// Stand-in for EaseIMKit's EaseIM (io.hyphenate:ease-im-kit, not on the class path: support-library based and
// built on the native IM SDK): the kit's entry point, holding the app's user profile provider and the kit settings.
package com.hyphenate.easeui;

import com.hyphenate.easeui.manager.EaseConfigsManager;
import com.hyphenate.easeui.provider.EaseUserProfileProvider;

public class EaseIM {
    private static final EaseIM INSTANCE = new EaseIM();

    private EaseUserProfileProvider userProvider;
    private final EaseConfigsManager configsManager = new EaseConfigsManager();

    public static EaseIM getInstance() {
        return INSTANCE;
    }

    public EaseIM setUserProvider(EaseUserProfileProvider userProvider) {
        this.userProvider = userProvider;
        return this;
    }

    public EaseUserProfileProvider getUserProvider() {
        return userProvider;
    }

    public EaseConfigsManager getConfigsManager() {
        return configsManager;
    }
}
