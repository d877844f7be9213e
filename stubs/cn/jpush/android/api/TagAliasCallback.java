// Stand-in for the JPush (极光推送) SDK, which no registry serves: the answer to setTags.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
