// Stand-in for EaseIMKit's EaseUserProfileProvider (io.hyphenate:ease-im-kit, not on the class path): the app's
// answer to "who is this user name" (nickname, avatar).
package com.hyphenate.easeui.provider;

import com.hyphenate.easeui.domain.EaseUser;

public interface EaseUserProfileProvider {
    EaseUser getUser(String username);
}
